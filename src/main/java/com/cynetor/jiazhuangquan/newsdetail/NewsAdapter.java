/*
 * Supplies news rows from a NewsBean list to a list widget. It picks a one-image or a three-image
 * row by counting the comma-separated URLs in getShowImgs. getView inflates a new row on every
 * call and fills in the title, author and read count. It sizes the image views from the screen
 * width to a 440:280 ratio, rounds their corners and loads the pictures with Glide.
 */
package com.cynetor.jiazhuangquan.newsdetail;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.cynetor.jiazhuangquan.R;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NewsAdapter extends BaseAdapter  {
    List<NewsBean> lists;
    private Context context;

    /**
     * Stores the caller's list itself, and every count and item lookup reads from it.
     */
    NewsAdapter(Context context, List<NewsBean> lists) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public int getViewTypeCount() {
        // Must be greater than every value getItemViewType returns, which are Image_One (0) and
        // Image_THREE (1).
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A string with no comma, including an empty one, splits into one element, and so does
        // "a," because split drops trailing empty strings. Two or more URLs choose the three-image
        // row.
        String[] imgUrls=lists.get(position).getShowImgs().split(",");
        if (imgUrls.length==1){
            return Image_One;
        }else {
            return Image_THREE;
        }
    }

    public static final int Image_One = 0;
    public static final int Image_THREE = 1;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int itemViewType=getItemViewType(position);
        switch (itemViewType) {
            case Image_One:
                // convertView is never reused, so each call builds a new row.
                convertView=LayoutInflater.from(context).inflate(R.layout.news_image_one,null);

                TextView title=convertView.findViewById(R.id.title);
                TextView author=convertView.findViewById(R.id.author);
                TextView seenum=convertView.findViewById(R.id.seenum);
                ImageView imageView=convertView.findViewById(R.id.image);
                title.setText(lists.get(position).getTitle());
                author.setText(lists.get(position).getAuthorName());
                seenum.setText(lists.get(position).getReadNum()+"");
                // Example on a screen 1080 px wide: width 360 and height 280 * 360 / 440 = 229.09,
                // which intValue cuts to 229. The screen width is divided by 3 as an integer
                // before the double arithmetic.
                int width = getScreenWidth()/3;
                int height = new Double((double) 280 * (getScreenWidth()/3)/ 440).intValue();
                imageView.setLayoutParams(new LinearLayout.LayoutParams(width,height));
                setBgRadius(imageView, 10);
                // Replaces the size token in the URL with 440X280, the same ratio as the image
                // box; replaceAll takes a regex, but this pattern has no special characters.
                String imgSrc=lists.get(position).getShowImgs().replaceAll("600X400", "440X280");
                // Glide rounds the bitmap itself with a radius of 10, on top of the outline clip,
                // and shows error_gray if the load fails.
                Glide.with(context).load(imgSrc).bitmapTransform(new RoundedCornersTransformation(context,10,0))
                        .crossFade(1000).centerCrop().error(R.mipmap.error_gray)
                        .into(imageView);
                break;
            case Image_THREE:
                convertView=LayoutInflater.from(context).inflate(R.layout.news_image_three,null);

                TextView title2=convertView.findViewById(R.id.title);
                TextView author2=convertView.findViewById(R.id.author);
                TextView seenum2=convertView.findViewById(R.id.seenum);
                ImageView imageView2=convertView.findViewById(R.id.image1);
                ImageView imageView3=convertView.findViewById(R.id.image2);
                ImageView imageView4=convertView.findViewById(R.id.image3);
                title2.setText(lists.get(position).getTitle());
                author2.setText(lists.get(position).getAuthorName());
                seenum2.setText(lists.get(position).getReadNum()+"");
                // The three boxes share what remains after dip2px(40), that is 2 + 2 * 19 dp. At
                // density 3 that is 120 px, so a 1080-px screen gives boxes of (1080 - 120) / 3 =
                // 320 by 203.
                int width2 = (getScreenWidth()-dip2px(2+19*2))/3;
                int height2 = new Double((double) 280 * ((getScreenWidth()-dip2px(2+19*2))/3)/ 440).intValue();
                imageView2.setLayoutParams(new LinearLayout.LayoutParams(width2,height2));
                int width3= (getScreenWidth()-dip2px(2+19*2))/3;
                int height3 = new Double((double) 280 *((getScreenWidth()-dip2px(2+19*2))/3)/ 440).intValue();
                imageView3.setLayoutParams(new LinearLayout.LayoutParams(width3,height3));
                int width4= (getScreenWidth()-dip2px(2+19*2))/3;
                int height4 = new Double((double) 280 *((getScreenWidth()-dip2px(2+19*2))/3)/ 440).intValue();
                imageView4.setLayoutParams(new LinearLayout.LayoutParams(width4,height4));
                setBgRadius(imageView2, 10);
                setBgRadius(imageView3, 10);
                setBgRadius(imageView4, 10);
                String[] imgSrcs=lists.get(position).getShowImgs().split(",");
                String imgSrc2=imgSrcs[0].replaceAll("600X400", "440X280");
                Glide.with(context).load(imgSrc2).bitmapTransform(new RoundedCornersTransformation(context,10,0))
                        .crossFade(1000).centerCrop().error(R.mipmap.error_gray)
                        .into(imageView2);
                // With only two URLs the third image view gets no picture; these checks keep the
                // array index in range.
                if (imgSrcs.length>1){
                    String imgSrc3=imgSrcs[1].replaceAll("600X400", "440X280");
                    Glide.with(context).load(imgSrc3).bitmapTransform(new RoundedCornersTransformation(context,10,0))
                            .crossFade(1000).centerCrop().error(R.mipmap.error_gray)
                            .into(imageView3);
                }
                if (imgSrcs.length>2){
                    String imgSrc4=imgSrcs[2].replaceAll("600X400", "440X280");
                    Glide.with(context).load(imgSrc4).bitmapTransform(new RoundedCornersTransformation(context,10,0))
                            .crossFade(1000).centerCrop().error(R.mipmap.error_gray)
                            .into(imageView4);
                }
                break;
        }
        return convertView;
    }

    int getScreenWidth(){
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 40 dp at density 2.75 gives 110 + 0.5 = 110.5, which the
        // cast cuts to 110.
        return (int) (dpValue * scale + 0.5f);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void setBgRadius(View view, final int bgRadius) {
        // The outline is asked for whenever it is needed, so it follows the view's current size
        // rather than its size at this call. Outline providers and outline clipping need API 21,
        // hence RequiresApi.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), bgRadius);
            }
        });
        //裁切
        view.setClipToOutline(true);
    }
}
