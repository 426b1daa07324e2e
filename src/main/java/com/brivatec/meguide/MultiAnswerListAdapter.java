/*
 * Feeds a ListView with answers of one kind at a time. The static AnswerData.code picks both the
 * AnswerData list that supplies the rows and the layout that shows them. getCount and getItem read
 * that list on every call. getView fills a row's text fields, turns detailUrl into a tappable link
 * and asks the shared ImageLoader for the row's icon. Each row is tagged with its position, and
 * the same Integer is the key passed to loadDrawable, so an icon callback that finishes later
 * finds its row through listView.findViewWithTag. An icon that is already cached is set at once by
 * setCachedIcon.
 */
package com.brivatec.meguide;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.loader.ImageLoader;

/**
 * Rows come from one of several static AnswerData lists, picked by AnswerData.code. Each
 * index has its own list, row layout, item type and icon callback, and getCount, getItem and
 * getView must list the same indexes.
 */
public final class MultiAnswerListAdapter extends BaseAdapter {
    /**
     * This tag is static and shared, so the icon callback classes log under it too.
     */
    static String logTag = "MeGuideAnswerMultiListAdapter";
    /**
     * The field is package-private so the icon callbacks can search this list for the row tagged
     * with a finished load's position.
     */
    ListView listView;
    /**
     * The loader is read once from OfflineDataLoader when the adapter is built, so replacing that
     * static field later does not reach this adapter.
     */
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    /**
     * The activity is used only to get its layout inflater and is not kept.
     */
    public MultiAnswerListAdapter(Activity activity, ListView listView) {
        this.listView = listView;
        this.imageLoader = OfflineDataLoader.imageLoader;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        // The list is read on every call, so call notifyDataSetChanged after changing
        // code or any list. An unknown index counts as empty, so ListView asks for no
        // rows.
        switch (AnswerData.code) {
            case 301000:
                return AnswerData.novelItems.size();
            case 302000:
                return AnswerData.newsItems.size();
            case 304000:
                return AnswerData.appItems.size();
            case 305000:
                return AnswerData.trainItems.size();
            case 306000:
                return AnswerData.flightItems.size();
            case 307000:
                return AnswerData.tuanItems.size();
            case 308000:
                return AnswerData.saleItems.size();
            case 309000:
                return AnswerData.hotelItems.size();
            case 310000:
                return AnswerData.lotteryItems.size();
            case 311000:
                return AnswerData.priceItems.size();
            case 312000:
                return AnswerData.restaurantItems.size();
            default:
                return 0;
        }
    }

    /**
     * Returns the item from the list that code currently selects. getView casts this result to the
     * item class of the current code, so each list must hold only that class.
     */
    @Override
    public final Object getItem(int position) {
        // The bound check goes through getCount, so it tests the same list the switch below reads.
        // With 3 rows, position 3 returns null instead of making the list throw.
        if (position < getCount()) {
            switch (AnswerData.code) {
                case 301000:
                    return AnswerData.novelItems.get(position);
                case 302000:
                    return AnswerData.newsItems.get(position);
                case 304000:
                    return AnswerData.appItems.get(position);
                case 305000:
                    return AnswerData.trainItems.get(position);
                case 306000:
                    return AnswerData.flightItems.get(position);
                case 307000:
                    return AnswerData.tuanItems.get(position);
                case 308000:
                    return AnswerData.saleItems.get(position);
                case 309000:
                    return AnswerData.hotelItems.get(position);
                case 310000:
                    return AnswerData.lotteryItems.get(position);
                case 311000:
                    return AnswerData.priceItems.get(position);
                case 312000:
                    return AnswerData.restaurantItems.get(position);
            }
        }
        return null;
    }

    /**
     * Ids are plain positions, so an item's id changes when rows before it are added or removed.
     */
    @Override
    public final long getItemId(int pos) {
        return (long) pos;
    }

    /**
     * A non-null view is filled in place rather than inflated again. It must therefore come from
     * the current code's layout, because each layout has its own set of text view ids looked up
     * below.
     */
    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        switch (AnswerData.code) {
            case 301000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.novel_answer_item, null);
                }
                // The tag must be set before loadDrawable starts. If the row shown at position 2
                // is recycled for position 9, it is retagged 9, so a load for 2 that finishes
                // afterwards finds no row and cannot paint over item 9.
                view.setTag(Integer.valueOf(position));
                // photoUrl is read here so the load below uses this item's icon url. Rows for
                // 301000 show name and author.
                NovelAnswerItem name = (NovelAnswerItem) getItem(position);
                String photoUrl = name.icon;
                ((TextView) view.findViewById(R.id.auto_answer_name)).setText(name.name);
                ((TextView) view.findViewById(R.id.auto_answer_author)).setText(name.author);
                TextView novelUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                // detailUrl is both the href and the visible text. Html.fromHtml turns the anchor
                // into a URLSpan, and LinkMovementMethod on the next line lets a tap on the text
                // follow that span.
                novelUrl.setText(Html.fromHtml("<a href=\"" + name.detailUrl + "\">" + name.detailUrl + "</a>"));
                novelUrl.setMovementMethod(LinkMovementMethod.getInstance());
                ((ImageView) view.findViewById(R.id.auto_answer_icon)).setImageResource(R.drawable.size_120_80);
                // A reused row first gets the layout's placeholder back. With no image url no load
                // starts and the placeholder stays.
                if (photoUrl != null) {
                    // The load key is the same Integer as the row tag. A non-null return is a
                    // cached icon and is shown immediately. Otherwise the placeholder stays until
                    // NovelIconCallback looks up the row.
                    setCachedIcon(view, this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl, new NovelIconCallback(this)));
                    // Both breaks end this case; the one inside the if only leaves it sooner.
                    // Every case below has the same shape.
                    break;
                }
                break;
            case 302000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.news_answer_item, null);
                }
                // The position tag is reset on every bind, so recycled rows never keep their old
                // position.
                view.setTag(Integer.valueOf(position));
                // Rows for 302000 show the article and its source.
                NewsAnswerItem name2 = (NewsAnswerItem) getItem(position);
                String photoUrl2 = name2.icon;
                ((TextView) view.findViewById(R.id.auto_answer_article)).setText(name2.article);
                ((TextView) view.findViewById(R.id.auto_answer_source)).setText(name2.source);
                TextView newsUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                newsUrl.setText(Html.fromHtml("<a href=\"" + name2.detailUrl + "\">" + name2.detailUrl + "</a>"));
                newsUrl.setMovementMethod(LinkMovementMethod.getInstance());
                ((ImageView) view.findViewById(R.id.auto_answer_icon)).setImageResource(R.drawable.size_120_80);
                if (photoUrl2 != null) {
                    // Rows for 302000 get NewsIconCallback, while codes 304000 through 310000 all
                    // share AnswerIconCallback.
                    setCachedIcon(view, this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl2, new NewsIconCallback(this)));
                    break;
                }
                break;
            case 304000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.app_answer_item, null);
                }
                // The tag is set before any field is filled, so the row is findable by position
                // even if a later lookup throws.
                view.setTag(Integer.valueOf(position));
                // Rows for 304000 show name and count.
                AppAnswerItem name3 = (AppAnswerItem) getItem(position);
                String photoUrl3 = name3.icon;
                ((TextView) view.findViewById(R.id.auto_answer_name)).setText(name3.name);
                ((TextView) view.findViewById(R.id.auto_answer_count)).setText(name3.count);
                TextView appUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                appUrl.setText(Html.fromHtml("<a href=\"" + name3.detailUrl + "\">" + name3.detailUrl + "</a>"));
                appUrl.setMovementMethod(LinkMovementMethod.getInstance());
                ((ImageView) view.findViewById(R.id.auto_answer_icon)).setImageResource(R.drawable.size_120_80);
                if (photoUrl3 != null) {
                    // A cached icon replaces the placeholder set just above. Otherwise
                    // AnswerIconCallback receives the load result.
                    setCachedIcon(view, this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl3, new AnswerIconCallback(this)));
                    break;
                }
                break;
            case 305000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.train_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 305000 use TrainAnswerItem items carrying train number, start,
                // terminal and start and end times.
                TrainAnswerItem name4 = (TrainAnswerItem) getItem(position);
                String photoUrl4 = name4.icon;
                ((TextView) view.findViewById(R.id.auto_answer_trainnum)).setText(name4.trainNum);
                ((TextView) view.findViewById(R.id.auto_answer_start)).setText(name4.start);
                ((TextView) view.findViewById(R.id.auto_answer_terminal)).setText(name4.terminal);
                ((TextView) view.findViewById(R.id.auto_answer_starttime)).setText(name4.startTime);
                ((TextView) view.findViewById(R.id.auto_answer_endtime)).setText(name4.endTime);
                // Like every case, this sets the url text even when detailUrl is null, so the
                // anchor is built from whatever string concatenation gives.
                TextView trainUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                trainUrl.setText(Html.fromHtml("<a href=\"" + name4.detailUrl + "\">" + name4.detailUrl + "</a>"));
                trainUrl.setMovementMethod(LinkMovementMethod.getInstance());
                ((ImageView) view.findViewById(R.id.auto_answer_icon)).setImageResource(R.drawable.size_120_80);
                if (photoUrl4 != null) {
                    // Train rows share AnswerIconCallback and the same position key as the tag.
                    setCachedIcon(view, this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl4, new AnswerIconCallback(this)));
                    break;
                }
                break;
            case 306000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.flight_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 306000 show FlightAnswerItem's flight, route, state and times.
                FlightAnswerItem name5 = (FlightAnswerItem) getItem(position);
                String photoUrl5 = name5.icon;
                ((TextView) view.findViewById(R.id.auto_answer_flight)).setText(name5.flight);
                ((TextView) view.findViewById(R.id.auto_answer_route)).setText(name5.route);
                ((TextView) view.findViewById(R.id.auto_answer_state)).setText(name5.state);
                ((TextView) view.findViewById(R.id.auto_answer_starttime)).setText(name5.startTime);
                ((TextView) view.findViewById(R.id.auto_answer_endtime)).setText(name5.endTime);
                // The flight's detail link is rebuilt on each bind, so a recycled row never shows
                // another flight's link.
                TextView flightUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                flightUrl.setText(Html.fromHtml("<a href=\"" + name5.detailUrl + "\">" + name5.detailUrl + "</a>"));
                flightUrl.setMovementMethod(LinkMovementMethod.getInstance());
                ((ImageView) view.findViewById(R.id.auto_answer_icon)).setImageResource(R.drawable.size_120_80);
                if (photoUrl5 != null) {
                    setCachedIcon(view, this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl5, new AnswerIconCallback(this)));
                    break;
                }
                break;
            case 307000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.tuan_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 307000 show name, price, info and count.
                TuanAnswerItem name6 = (TuanAnswerItem) getItem(position);
                String photoUrl6 = name6.icon;
                ((TextView) view.findViewById(R.id.auto_answer_name)).setText(name6.name);
                ((TextView) view.findViewById(R.id.auto_answer_price)).setText(name6.price);
                ((TextView) view.findViewById(R.id.auto_answer_info)).setText(name6.info);
                ((TextView) view.findViewById(R.id.auto_answer_count)).setText(name6.count);
                TextView tuanUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                tuanUrl.setText(Html.fromHtml("<a href=\"" + name6.detailUrl + "\">" + name6.detailUrl + "</a>"));
                tuanUrl.setMovementMethod(LinkMovementMethod.getInstance());
                ((ImageView) view.findViewById(R.id.auto_answer_icon)).setImageResource(R.drawable.size_120_80);
                if (photoUrl6 != null) {
                    // This code shares AnswerIconCallback; only the layout and the fields differ
                    // from the cases around it.
                    setCachedIcon(view, this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl6, new AnswerIconCallback(this)));
                    break;
                }
                break;
            case 308000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.sale_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 308000 use SaleAnswerItem items with name and info.
                SaleAnswerItem name7 = (SaleAnswerItem) getItem(position);
                String photoUrl7 = name7.icon;
                ((TextView) view.findViewById(R.id.auto_answer_name)).setText(name7.name);
                ((TextView) view.findViewById(R.id.auto_answer_info)).setText(name7.info);
                // Sale rows set only name and info before the link, so any other text views in
                // sale_answer_item keep their layout defaults.
                TextView saleUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                saleUrl.setText(Html.fromHtml("<a href=\"" + name7.detailUrl + "\">" + name7.detailUrl + "</a>"));
                saleUrl.setMovementMethod(LinkMovementMethod.getInstance());
                ((ImageView) view.findViewById(R.id.auto_answer_icon)).setImageResource(R.drawable.size_120_80);
                if (photoUrl7 != null) {
                    setCachedIcon(view, this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl7, new AnswerIconCallback(this)));
                    break;
                }
                break;
            case 309000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.hotel_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 309000 show name, price, satisfaction and count.
                HotelAnswerItem name8 = (HotelAnswerItem) getItem(position);
                String photoUrl8 = name8.icon;
                ((TextView) view.findViewById(R.id.auto_answer_name)).setText(name8.name);
                ((TextView) view.findViewById(R.id.auto_answer_price)).setText(name8.price);
                ((TextView) view.findViewById(R.id.auto_answer_satisfaction)).setText(name8.satisfaction);
                ((TextView) view.findViewById(R.id.auto_answer_count)).setText(name8.count);
                TextView hotelUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                hotelUrl.setText(Html.fromHtml("<a href=\"" + name8.detailUrl + "\">" + name8.detailUrl + "</a>"));
                hotelUrl.setMovementMethod(LinkMovementMethod.getInstance());
                ((ImageView) view.findViewById(R.id.auto_answer_icon)).setImageResource(R.drawable.size_120_80);
                if (photoUrl8 != null) {
                    // The hotel icon load uses the same position key as the tag, so its callback
                    // finds this row only while it still holds that position.
                    setCachedIcon(view, this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl8, new AnswerIconCallback(this)));
                    break;
                }
                break;
            case 310000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.lottery_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 310000 show number and info.
                LotteryAnswerItem name9 = (LotteryAnswerItem) getItem(position);
                String photoUrl9 = name9.icon;
                ((TextView) view.findViewById(R.id.auto_answer_number)).setText(name9.number);
                ((TextView) view.findViewById(R.id.auto_answer_info)).setText(name9.info);
                TextView lotteryUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                lotteryUrl.setText(Html.fromHtml("<a href=\"" + name9.detailUrl + "\">" + name9.detailUrl + "</a>"));
                lotteryUrl.setMovementMethod(LinkMovementMethod.getInstance());
                ((ImageView) view.findViewById(R.id.auto_answer_icon)).setImageResource(R.drawable.size_120_80);
                if (photoUrl9 != null) {
                    // Lottery rows share AnswerIconCallback as well.
                    setCachedIcon(view, this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl9, new AnswerIconCallback(this)));
                    break;
                }
                break;
            case 311000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.price_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 311000 use PriceAnswerItem items with name and price.
                PriceAnswerItem name10 = (PriceAnswerItem) getItem(position);
                String photoUrl10 = name10.icon;
                ((TextView) view.findViewById(R.id.auto_answer_name)).setText(name10.name);
                ((TextView) view.findViewById(R.id.auto_answer_price)).setText(name10.price);
                TextView priceUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                priceUrl.setText(Html.fromHtml("<a href=\"" + name10.detailUrl + "\">" + name10.detailUrl + "</a>"));
                priceUrl.setMovementMethod(LinkMovementMethod.getInstance());
                ((ImageView) view.findViewById(R.id.auto_answer_icon)).setImageResource(R.drawable.size_120_80);
                if (photoUrl10 != null) {
                    // Code 311000 uses PriceIconCallback instead of the shared AnswerIconCallback.
                    setCachedIcon(view, this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl10, new PriceIconCallback(this)));
                    break;
                }
                break;
            case 312000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.restaurant_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 312000 use RestaurantAnswerItem items with name and price.
                RestaurantAnswerItem name11 = (RestaurantAnswerItem) getItem(position);
                String photoUrl11 = name11.icon;
                ((TextView) view.findViewById(R.id.auto_answer_name)).setText(name11.name);
                ((TextView) view.findViewById(R.id.auto_answer_price)).setText(name11.price);
                TextView restaurantUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                restaurantUrl.setText(Html.fromHtml("<a href=\"" + name11.detailUrl + "\">" + name11.detailUrl + "</a>"));
                restaurantUrl.setMovementMethod(LinkMovementMethod.getInstance());
                ((ImageView) view.findViewById(R.id.auto_answer_icon)).setImageResource(R.drawable.size_120_80);
                if (photoUrl11 != null) {
                    // Code 312000 uses RestaurantIconCallback.
                    setCachedIcon(view, this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl11, new RestaurantIconCallback(this)));
                    break;
                }
                break;
        }
        // With a code that no case handles, the view passed in is returned untouched, and that
        // view is null when ListView had none to recycle. getCount reports 0 for such codes.
        return view;
    }

    // 图片已在缓存中时 loadDrawable 直接返回图片，不再回调
    private static void setCachedIcon(View row, Drawable icon) {
        // A null result means the image was not cached, so the placeholder set in getView stays
        // until the callback runs.
        if (icon != null) {
            ((ImageView) row.findViewById(R.id.auto_answer_icon)).setImageDrawable(icon);
        }
    }
}
