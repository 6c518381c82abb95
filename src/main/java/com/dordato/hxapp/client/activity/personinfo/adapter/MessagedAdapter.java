/*
 * Builds rows for a message list in which each message is a HashMap from field name to value,
 * showing content, type, send time and two id fields. getView ignores convertView and inflates a
 * new row on every call. Non-text values are turned into text by concatenation with "" and have
 * ".0" removed, so a Double 3.0 shows as "3". setList replaces the held list reference.
 */
package com.dordato.hxapp.client.activity.personinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordato.hxapp.client.R;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 我的消息列表的适配器
 */
public class MessagedAdapter extends BaseAdapter {
    private LinkedList<HashMap<String, Object>> list;
    private Context context;

    public MessagedAdapter(LinkedList<HashMap<String, Object>> list,
                           Context context) {
        this.list = list;
        this.context = context;
    }



    @Override
    public int getCount() {

        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(
                R.layout.msg_item_layout, null);
// Every freshly inflated row gets the stroked background drawable.
view.setBackgroundResource(R.drawable.msg_stroke_layer);
        TextView messageContent = (TextView) view
                .findViewById(R.id.messageContent);
        // A missing or null content shows as an empty string rather than the text "null".
        messageContent.setText(list.get(position).get("messageContent") == null ? ""
                : "" + list.get(position).get("messageContent"));

        TextView messageType = (TextView) view.findViewById(R.id.messageType);
        TextView sendTime = (TextView) view.findViewById(R.id.sendTime);

        TextView id = (TextView) view.findViewById(R.id.id);
        TextView messageid = (TextView) view.findViewById(R.id.messageid);
        // replace removes every ".0" anywhere in the text, for example 12.0 becomes "12". A
        // missing key prints "null", because null + "" gives "null".
        id.setText((list.get(position).get("id") + "").replace(".0", ""));
        messageid.setText((list.get(position).get("messageid") + "").replace(
                ".0", ""));
        // Only a messageType of 1 or 1.0 is shown as 订单消息. Every other value, including a missing
        // key, which becomes "null", is shown as 系统消息.
        if ("1".equals((list.get(position).get("messageType") + "").replace(
                ".0", ""))) {
            messageType.setText("订单消息");
        } else {
            messageType.setText("系统消息");
        }
        sendTime.setText(list.get(position).get("sendTime") == null ? ""
                : "" + list.get(position).get("sendTime"));

        return view;
    }

    public LinkedList<HashMap<String,Object>> getList() {
        return list;
    }

    public void setList(LinkedList<HashMap<String, Object>> list) {
        this.list = list;
    }
}
