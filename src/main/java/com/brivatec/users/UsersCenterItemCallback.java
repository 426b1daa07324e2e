/*
 * Declares the five actions a user-centre row can trigger, invoked by UsersCenterItemClickListener
 * according to the row index.
 */
package com.brivatec.users;

interface UsersCenterItemCallback {

	public abstract void openProfile();

	public abstract void openTravelNotes();

	public abstract void openPoints();

	public abstract void openFeedback();

	public abstract void openAbout();

}
