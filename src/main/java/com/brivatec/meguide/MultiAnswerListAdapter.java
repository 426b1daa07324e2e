package com.brivatec.meguide;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.loader.ImageLoader;

/**
 * Rows come from one of several static AnswerData lists, picked by AnswerData.selectedIndex. Each
 * index has its own list, row layout, item type and icon callback, and getCount, getItem and
 * getView must list the same indexes.
 */
public final class MultiAnswerListAdapter extends BaseAdapter {
    static String logTag = "MeGuideAnswerMultiListAdapter";
    ListView listView;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    public MultiAnswerListAdapter(Activity activity, ListView listView) {
        this.listView = listView;
        this.imageLoader = OfflineDataLoader.imageLoader;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        // The list is read on every call, so call notifyDataSetChanged after changing
        // selectedIndex or any list. An unknown index counts as empty, so ListView asks for no
        // rows.
        switch (AnswerData.selectedIndex) {
            case 301000:
                return AnswerData.adItems.size();
            case 302000:
                return AnswerData.adGroupItems.size();
            case 304000:
                return AnswerData.guideItems.size();
            case 305000:
                return AnswerData.routeItems.size();
            case 306000:
                return AnswerData.contentItems.size();
            case 307000:
                return AnswerData.travelNotes.size();
            case 308000:
                return AnswerData.spotItems.size();
            case 309000:
                return AnswerData.commentItems.size();
            case 310000:
                return AnswerData.cityItems.size();
            case 311000:
                return AnswerData.photoItems.size();
            case 312000:
                return AnswerData.tipItems.size();
            default:
                return 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        // Past the end, or for an unknown index, this returns null instead of throwing.
        if (position < getCount()) {
            switch (AnswerData.selectedIndex) {
                case 301000:
                    return AnswerData.adItems.get(position);
                case 302000:
                    return AnswerData.adGroupItems.get(position);
                case 304000:
                    return AnswerData.guideItems.get(position);
                case 305000:
                    return AnswerData.routeItems.get(position);
                case 306000:
                    return AnswerData.contentItems.get(position);
                case 307000:
                    return AnswerData.travelNotes.get(position);
                case 308000:
                    return AnswerData.spotItems.get(position);
                case 309000:
                    return AnswerData.commentItems.get(position);
                case 310000:
                    return AnswerData.cityItems.get(position);
                case 311000:
                    return AnswerData.photoItems.get(position);
                case 312000:
                    return AnswerData.tipItems.get(position);
            }
        }
        return null;
    }

    @Override
    public final long getItemId(int pos) {
        // Ids are plain positions, so they are not stable across data changes.
        return (long) pos;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Each case casts getItem to a fixed type. The selected list must hold exactly that type,
        // or the cast throws ClassCastException.
        switch (AnswerData.selectedIndex) {
            case 301000:
                // A fresh row is inflated only when no view is offered for reuse.
                if (view == null) {
                    view = this.inflater.inflate(R.layout.novel_answer_item, null);
                }
                // The icon callbacks find this row by this position tag. Re-tagging a reused row
                // means a late load for its old position no longer finds it.
                view.setTag(Integer.valueOf(position));
                NovelAnswerItem name = (NovelAnswerItem) getItem(position);
                // The image url is read before any view work so the load below can be skipped when
                // it is null.
                String photoUrl = name.imageUrl;
                ((TextView) view.findViewById(R.id.auto_answer_name)).setText(name.name);
                ((TextView) view.findViewById(R.id.auto_answer_author)).setText(name.author);
                TextView novelUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                // Text and target are both the item's url: url x becomes <a href="x">x</a>. A null
                // url is appended as "null".
                novelUrl.setText(Html.fromHtml(new StringBuilder(String.valueOf("<a href=\"")).append(name.url).append("\">").append(name.url).append("</a>").toString()));
                // Without LinkMovementMethod the anchor renders but does not respond to taps.
                novelUrl.setMovementMethod(LinkMovementMethod.getInstance());
                view.findViewById(R.id.auto_answer_icon);
                // With no image url no load starts and the icon is left untouched.
                if (photoUrl != null) {
                    // The load is keyed by the same position used as the row tag, so the callback
                    // can find this row.
                    this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl, new NovelIconCallback(this));
                    break;
                }
                break;
            case 302000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.news_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 302000 show the item's name as the article and its author as the
                // source.
                NewsAnswerItem name2 = (NewsAnswerItem) getItem(position);
                String photoUrl2 = name2.imageUrl;
                ((TextView) view.findViewById(R.id.auto_answer_article)).setText(name2.name);
                ((TextView) view.findViewById(R.id.auto_answer_source)).setText(name2.author);
                TextView newsUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                newsUrl.setText(Html.fromHtml(new StringBuilder(String.valueOf("<a href=\"")).append(name2.url).append("\">").append(name2.url).append("</a>").toString()));
                newsUrl.setMovementMethod(LinkMovementMethod.getInstance());
                view.findViewById(R.id.auto_answer_icon);
                if (photoUrl2 != null) {
                    this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl2, new NewsIconCallback(this));
                    break;
                }
                break;
            case 304000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.app_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 304000 use AppAnswerItem; count is set as text, so it must be a
                // CharSequence, not a number.
                AppAnswerItem name3 = (AppAnswerItem) getItem(position);
                String photoUrl3 = name3.imageUrl;
                ((TextView) view.findViewById(R.id.auto_answer_name)).setText(name3.name);
                ((TextView) view.findViewById(R.id.auto_answer_count)).setText(name3.count);
                TextView appUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                appUrl.setText(Html.fromHtml(new StringBuilder(String.valueOf("<a href=\"")).append(name3.url).append("\">").append(name3.url).append("</a>").toString()));
                appUrl.setMovementMethod(LinkMovementMethod.getInstance());
                view.findViewById(R.id.auto_answer_icon);
                if (photoUrl3 != null) {
                    this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl3, new FirstPasteCallback(this));
                    break;
                }
                break;
            case 305000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.train_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 305000 use RegisterCallback items carrying train number, start,
                // terminal and start and end times.
                RegisterCallback name4 = (RegisterCallback) getItem(position);
                String photoUrl4 = name4.imageUrl;
                ((TextView) view.findViewById(R.id.auto_answer_trainnum)).setText(name4.trainNum);
                ((TextView) view.findViewById(R.id.auto_answer_start)).setText(name4.start);
                ((TextView) view.findViewById(R.id.auto_answer_terminal)).setText(name4.terminal);
                ((TextView) view.findViewById(R.id.auto_answer_starttime)).setText(name4.startTime);
                ((TextView) view.findViewById(R.id.auto_answer_endtime)).setText(name4.endTime);
                TextView trainUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                trainUrl.setText(Html.fromHtml(new StringBuilder(String.valueOf("<a href=\"")).append(name4.url).append("\">").append(name4.url).append("</a>").toString()));
                trainUrl.setMovementMethod(LinkMovementMethod.getInstance());
                view.findViewById(R.id.auto_answer_icon);
                if (photoUrl4 != null) {
                    this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl4, new SecondPasteCallback(this));
                    break;
                }
                break;
            case 306000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.flight_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 306000 put FlightAnswerItem's author into the route field and also show
                // state and times.
                FlightAnswerItem name5 = (FlightAnswerItem) getItem(position);
                String photoUrl5 = name5.imageUrl;
                ((TextView) view.findViewById(R.id.auto_answer_flight)).setText(name5.name);
                ((TextView) view.findViewById(R.id.auto_answer_route)).setText(name5.author);
                ((TextView) view.findViewById(R.id.auto_answer_state)).setText(name5.state);
                ((TextView) view.findViewById(R.id.auto_answer_starttime)).setText(name5.startTime);
                ((TextView) view.findViewById(R.id.auto_answer_endtime)).setText(name5.endTime);
                TextView flightUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                flightUrl.setText(Html.fromHtml(new StringBuilder(String.valueOf("<a href=\"")).append(name5.url).append("\">").append(name5.url).append("</a>").toString()));
                flightUrl.setMovementMethod(LinkMovementMethod.getInstance());
                view.findViewById(R.id.auto_answer_icon);
                if (photoUrl5 != null) {
                    this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl5, new ThirdPasteCallback(this));
                    break;
                }
                break;
            case 307000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.tuan_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 307000 use TuanAnswerItem with price, info and count.
                TuanAnswerItem name6 = (TuanAnswerItem) getItem(position);
                String photoUrl6 = name6.imageUrl;
                ((TextView) view.findViewById(R.id.auto_answer_name)).setText(name6.name);
                ((TextView) view.findViewById(R.id.auto_answer_price)).setText(name6.price);
                ((TextView) view.findViewById(R.id.auto_answer_info)).setText(name6.info);
                ((TextView) view.findViewById(R.id.auto_answer_count)).setText(name6.count);
                TextView tuanUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                tuanUrl.setText(Html.fromHtml(new StringBuilder(String.valueOf("<a href=\"")).append(name6.url).append("\">").append(name6.url).append("</a>").toString()));
                tuanUrl.setMovementMethod(LinkMovementMethod.getInstance());
                view.findViewById(R.id.auto_answer_icon);
                if (photoUrl6 != null) {
                    this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl6, new FourthPasteCallback(this));
                    break;
                }
                break;
            case 308000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.sale_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 308000 use RequestTask items with name and info.
                RequestTask name7 = (RequestTask) getItem(position);
                String photoUrl7 = name7.imageUrl;
                ((TextView) view.findViewById(R.id.auto_answer_name)).setText(name7.name);
                ((TextView) view.findViewById(R.id.auto_answer_info)).setText(name7.info);
                TextView saleUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                saleUrl.setText(Html.fromHtml(new StringBuilder(String.valueOf("<a href=\"")).append(name7.url).append("\">").append(name7.url).append("</a>").toString()));
                saleUrl.setMovementMethod(LinkMovementMethod.getInstance());
                view.findViewById(R.id.auto_answer_icon);
                if (photoUrl7 != null) {
                    this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl7, new FifthPasteCallback(this));
                    break;
                }
                break;
            case 309000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.hotel_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 309000 use HotelAnswerItem with price, satisfaction and count.
                HotelAnswerItem name8 = (HotelAnswerItem) getItem(position);
                String photoUrl8 = name8.imageUrl;
                ((TextView) view.findViewById(R.id.auto_answer_name)).setText(name8.name);
                ((TextView) view.findViewById(R.id.auto_answer_price)).setText(name8.price);
                ((TextView) view.findViewById(R.id.auto_answer_satisfaction)).setText(name8.satisfaction);
                ((TextView) view.findViewById(R.id.auto_answer_count)).setText(name8.count);
                TextView hotelUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                hotelUrl.setText(Html.fromHtml(new StringBuilder(String.valueOf("<a href=\"")).append(name8.url).append("\">").append(name8.url).append("</a>").toString()));
                hotelUrl.setMovementMethod(LinkMovementMethod.getInstance());
                view.findViewById(R.id.auto_answer_icon);
                if (photoUrl8 != null) {
                    this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl8, new SixthPasteCallback(this));
                    break;
                }
                break;
            case 310000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.lottery_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 310000 show LotteryAnswerItem's number and info.
                LotteryAnswerItem name9 = (LotteryAnswerItem) getItem(position);
                String photoUrl9 = name9.imageUrl;
                ((TextView) view.findViewById(R.id.auto_answer_number)).setText(name9.number);
                ((TextView) view.findViewById(R.id.auto_answer_info)).setText(name9.info);
                TextView lotteryUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                lotteryUrl.setText(Html.fromHtml(new StringBuilder(String.valueOf("<a href=\"")).append(name9.url).append("\">").append(name9.url).append("</a>").toString()));
                lotteryUrl.setMovementMethod(LinkMovementMethod.getInstance());
                view.findViewById(R.id.auto_answer_icon);
                if (photoUrl9 != null) {
                    this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl9, new SeventhPasteCallback(this));
                    break;
                }
                break;
            case 311000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.price_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 311000 use ForgetPasswordCallback items with name and price.
                ForgetPasswordCallback name10 = (ForgetPasswordCallback) getItem(position);
                String photoUrl10 = name10.imageUrl;
                ((TextView) view.findViewById(R.id.auto_answer_name)).setText(name10.name);
                ((TextView) view.findViewById(R.id.auto_answer_price)).setText(name10.price);
                TextView priceUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                priceUrl.setText(Html.fromHtml(new StringBuilder(String.valueOf("<a href=\"")).append(name10.url).append("\">").append(name10.url).append("</a>").toString()));
                priceUrl.setMovementMethod(LinkMovementMethod.getInstance());
                view.findViewById(R.id.auto_answer_icon);
                if (photoUrl10 != null) {
                    this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl10, new PriceIconCallback(this));
                    break;
                }
                break;
            case 312000:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.restaurant_answer_item, null);
                }
                view.setTag(Integer.valueOf(position));
                // Rows for 312000 use LoginCallback items with name and price.
                LoginCallback name11 = (LoginCallback) getItem(position);
                String photoUrl11 = name11.imageUrl;
                ((TextView) view.findViewById(R.id.auto_answer_name)).setText(name11.name);
                ((TextView) view.findViewById(R.id.auto_answer_price)).setText(name11.price);
                TextView restaurantUrl = (TextView) view.findViewById(R.id.auto_answer_url);
                restaurantUrl.setText(Html.fromHtml(new StringBuilder(String.valueOf("<a href=\"")).append(name11.url).append("\">").append(name11.url).append("</a>").toString()));
                restaurantUrl.setMovementMethod(LinkMovementMethod.getInstance());
                view.findViewById(R.id.auto_answer_icon);
                if (photoUrl11 != null) {
                    this.imageLoader.loadDrawable(Integer.valueOf(position), photoUrl11, new RestaurantIconCallback(this));
                    break;
                }
                break;
        }
        // For an unknown index the offered view is returned as is, but getCount is 0 there, so
        // ListView never asks.
        return view;
    }
}
