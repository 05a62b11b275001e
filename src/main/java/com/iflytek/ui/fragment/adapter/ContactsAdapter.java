/*
 * Turns a list of contacts into one flat RecyclerView list in which section header rows (type 1)
 * sit between contact rows (type 2). The constructor builds that list once. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all read the same contacts list by position.
 * sectionIndexMap keeps the list position of each header so a caller can jump to a label. Contacts
 * with a special ringtone or a smartCallFriend go under a star label, and all others go under the
 * first character of their pinyin. Binding sets a tag icon and a status display for each contact
 * and passes row clicks to the listener.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringdiyclient.R;
import com.iflytek.smartcall.model.ContactItem;
import com.iflytek.smartcall.model.display.Contacters;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Section索引
     */
    public Map<String, Integer> sectionIndexMap = new HashMap<>();
    OnContactClickListener listener;
    private Context context;
    /**
     * Stays null when the constructor gets a null or empty list. getItemCount then reports 0, so
     * the other methods are never called with a position.
     */
    private List<ContactItem> contacts;

    public ContactsAdapter(Context context, List<Contacters> list, OnContactClickListener listener) {
        this.context = context;
        this.listener = listener;
        buildItems(list);
    }

    /**
     * 构造列表的Item对象
     */
    private void buildItems(List<Contacters> list) {
        // The map is cleared before the empty-input check, so it is empty even when no items are
        // built.
        sectionIndexMap.clear();
        if (null == list || list.isEmpty()) {
            return;
        }
        contacts = new ArrayList<>(list.size());
        String lastLabel = null;
        for (int i = 0, size = list.size(); i < size; i++) {
            final Contacters contactitem = list.get(i);
            // 拼音字符
            String pinyin;
            // Headers are only added when the label changes from the previous contact, so grouping
            // depends on input order. For example, labels ★, a, a, b produce seven entries: header
            // ★, contact, header a, contact, contact, header b, contact.
            if (contactitem.hasSpecialRingtone() || contactitem.smartCallFriend != null) {
                // 使用特殊符号归类
                pinyin = "★";
            } else {
                // pinyin must be non-null and at least one character long, or this call throws.
                pinyin = contactitem.pinyin.substring(0, 1);
            }
            String currentLabel = pinyin;
            // 插入section
            if (!currentLabel.equals(lastLabel)) {
                ContactItem sectionItem = new ContactItem();
                sectionItem.type = 1;
                sectionItem.label = currentLabel;
                contacts.add(sectionItem);
                sectionIndexMap.put(currentLabel, contacts.indexOf(sectionItem));

                final ContactItem item = new ContactItem();
                item.type = 2;
                item.contacter = contactitem;
                contacts.add(item);

                lastLabel = currentLabel;
            } else {
                final ContactItem item = new ContactItem();
                item.type = 2;
                item.contacter = contactitem;
                contacts.add(item);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a header or 2 for a contact, the only types buildItems creates.
        return contacts.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 1: 分组标题, 2: 联系人
        switch (viewType) {
            case 1:
                // Both row layouts are inflated with a null parent.
                holder = new HeaderViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.contacters_alpha_index, null));
                break;

            case 2:
                holder = new ContactViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.contacters_item, null));
                break;
        }
        // Any viewType other than 1 or 2 leaves holder null.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ContactItem contactitem = contacts.get(position);
        // The instanceof checks mean a holder that does not match the item's type is left unbound.
        if (contactitem.type == 1 && holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).labelText.setText(contactitem.label);
        } else if (contactitem.type == 2 && holder instanceof ContactViewHolder) {
            ContactViewHolder normalHolder = (ContactViewHolder) holder;
            final Contacters contacters = contactitem.contacter;
            // 显示名字
            if (StringUtils.isEmpty(contacters.name)) {
                normalHolder.nameView.setText(contacters.phone);
            } else {
                // Names longer than 11 characters are cut to their first 11 and passed into the
                // simple_user_name format. A 14-character name shows only its first 11 characters.
                // An empty name falls back to the phone number.
                if (contacters.name.length() > 11) {
                    normalHolder.nameView.setText(context.getString(R.string.simple_user_name, contacters.name.substring(0, 11)));
                } else {
                    normalHolder.nameView.setText(contacters.name);
                }
            }
            // 显示标签
            Drawable drawable = null;
            // If both flags are set the contact gets tag_double, if one is set it gets that flag's
            // tag, and if neither is set the drawable stays null. A null drawable removes any icon
            // left on a recycled view.
            if (!contacters.hasSpecialRingtone() || contacters.smartCallFriend == null) {
                if (contacters.hasSpecialRingtone()) {
                    drawable = context.getResources().getDrawable(R.drawable.tag_special_ring);
                } else if (contacters.smartCallFriend != null) {
                    drawable = context.getResources().getDrawable(R.drawable.tag_together_kuyin);
                }
            } else {
                drawable = context.getResources().getDrawable(R.drawable.tag_double);
            }
            if (drawable != null) {
                // setCompoundDrawables draws with the bounds already set on the drawable, so they
                // are set to its intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            normalHolder.nameView.setCompoundDrawables(null, null, drawable, null);
            //显示手机号码
            normalHolder.phoneView.setVisibility(View.VISIBLE);
            normalHolder.phoneView.setText(contacters.phone);

            // 处理状态
            if (contacters.status == 0) {
                normalHolder.progressBar.setVisibility(View.INVISIBLE);
                normalHolder.badgeView.setVisibility(View.INVISIBLE);
                normalHolder.nameView.setTextColor(Color.parseColor("#404040"));
            } else if (contacters.status == 2
                    || contacters.status == 4) {
                normalHolder.badgeView.setVisibility(View.VISIBLE);
                normalHolder.progressBar.setVisibility(View.INVISIBLE);
                normalHolder.nameView.setTextColor(Color.parseColor("#404040"));
            } else if (contacters.status == 3) {
                normalHolder.progressBar.setVisibility(View.VISIBLE);
                normalHolder.progressBar.setMax(100);
                normalHolder.progressBar.setProgress(contacters.downloadProgress);
                normalHolder.badgeView.setVisibility(View.INVISIBLE);
                normalHolder.nameView.setTextColor(Color.parseColor("#404040"));
            } else if (contacters.status == 1) {
                normalHolder.nameView.setTextColor(Color.parseColor("#fc3259"));
                normalHolder.progressBar.setVisibility(View.INVISIBLE);
                normalHolder.badgeView.setVisibility(View.INVISIBLE);
            } else if (contacters.status == 5) {
                normalHolder.nameView.setTextColor(Color.parseColor("#404040"));
                normalHolder.progressBar.setVisibility(View.INVISIBLE);
                normalHolder.badgeView.setVisibility(View.VISIBLE);
            } else {
                normalHolder.nameView.setTextColor(Color.parseColor("#404040"));
                normalHolder.progressBar.setVisibility(View.INVISIBLE);
            }

            // The click passes the position captured at bind time, which counts header rows,
            // together with the contact itself.
            normalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onContactClick(position, contacters);
                    }
                }
            });
            // An empty photoUri shows the default avatar. Otherwise ImageLoader loads the URI into
            // the avatar view.
            if (TextUtils.isEmpty(contacters.photoUri)) {
                normalHolder.avatarView.setImageResource(R.drawable.auther_img);
            } else {
                ImageLoader.load(normalHolder.avatarView, contacters.photoUri);
            }
        }
    }

    @Override
    public int getItemCount() {
        return contacts != null && !contacts.isEmpty() ? contacts.size() : 0;
    }

    //分组的title
    private final class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView labelText;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.label_text);
        }
    }

    //联系人item
    final class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView phoneView;
        SimpleDraweeView avatarView;
        View badgeView;// 状态标识
        ProgressBar progressBar;// 下载进度条

        private ContactViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            phoneView = (TextView) itemView.findViewById(R.id.user_phone);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.user_header);
            badgeView = itemView.findViewById(R.id.badge_view);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        }
    }

    /**
     * Receives row clicks from onBindViewHolder.
     */
    public interface OnContactClickListener {
        public void onContactClick(int position, Contacters contacter);
    }

}
