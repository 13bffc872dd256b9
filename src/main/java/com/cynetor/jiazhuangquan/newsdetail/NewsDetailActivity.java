/*
 * Builds the article screen as one ListView: the article decoded from the JSON extra fills a
 * header, and the related articles from a second JSON extra fill the rows through NewsAdapter.
 * Tapping a row sends that article back to Flutter as JSON over NewsDetailPlugin's channel. The
 * activity is a MessageManager listener from onCreate until onDestroy and finishes itself when
 * code 5151 arrives.
 */
package com.cynetor.jiazhuangquan.newsdetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynetor.jiazhuangquan.Message.MessageManager;
import com.cynetor.jiazhuangquan.R;
import com.cynetor.jiazhuangquan.Util.HtmlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * An article (extra "data"), the agreement text below it and the related articles ("listStr").
 * Closes on message "5151" (the channel's news_click).
 */
public class NewsDetailActivity extends Activity implements MessageManager.MessageListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Gson gson = new Gson();
        // Gson gives null for a null string, so a missing data extra leaves news null and the
        // setText calls below throw.
        NewsBean news = gson.fromJson(getIntent().getStringExtra("data"), NewsBean.class);
        List<NewsBean> related = gson.fromJson(getIntent().getStringExtra("listStr"), new TypeToken<List<NewsBean>>() {
        }.getType());

        View header = getLayoutInflater().inflate(R.layout.activity_news_detail, null);
        ((TextView) header.findViewById(R.id.title)).setText(news.getTitle());
        ((TextView) header.findViewById(R.id.author)).setText(news.getAuthorName());
        ((TextView) header.findViewById(R.id.seenum)).setText(news.getReadNum() + "");
        ((TextView) header.findViewById(R.id.content)).setText(HtmlUtil.htmlDecode(news.getContent()));
        ((TextView) header.findViewById(R.id.agreement)).setText(getIntent().getStringExtra("agreement"));

        ListView listView = new ListView(this);
        // Passing false makes the header unselectable, so taps on it reach no click listener.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(new NewsAdapter(this, related));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header as 0, and getItemAtPosition goes through the
                // header-wrapping adapter, so position 1 yields the first related article.
                NewsDetailPlugin.sendNews(gson.toJson(parent.getItemAtPosition(position)));
            }
        });
        setContentView(listView);
        MessageManager.getinstance().addListener(this);
    }

    @Override
    public void onMessage(String code, String message) {
        if ("5151".equals(code)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The shared MessageManager would otherwise keep this finished activity reachable and keep
        // calling it.
        MessageManager.getinstance().removeListener(this);
        super.onDestroy();
    }
}
