/*
 * Binds a list of Colres groups to RecyclerView rows. Each row shows up to three entries from the
 * group's cols list: a large image block (item1) and two smaller side blocks (item2, item3). A
 * fourth block, item4, appears only when a group has four or more entries. The constructor derives
 * one row height from the screen width, and each view holder applies it to item1. On bind, block
 * visibility and content follow the entry count, then click-listener tags are cached on the views
 * with setTag and refreshed with the current position and data.
 */
package com.iflytek.ui.editorrecommend.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.bean.Colres;
import com.iflytek.ringdiyclient.commonlibrary.view.divider.DrawableProvider;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.ScreenUtils;

import java.util.ArrayList;

/**
 * 编辑推荐Adapter
 */

public class EditorRecommendAdapter extends RecyclerView.Adapter implements DrawableProvider {

	private Context context;
	public EditorRecommendListener listener;
	/**
	 * Inflates with the application instance, not the context passed to the constructor.
	 */
	private LayoutInflater inflater = LayoutInflater.from(MyApplication
			.getInstance());
	/**
	 * Keeps the caller's list by reference, so later changes to it show up only after the adapter
	 * is notified.
	 */
	private ArrayList<Colres> colresList;
	private int screenWidth;
	/**
	 * Package-private so the nested view holder can read it; it is computed once in the
	 * constructor.
	 */
	int itemHeight;


	public EditorRecommendAdapter(Context context, ArrayList<Colres> colresList) {
		this.context = context;
		this.colresList = colresList;
		screenWidth = ScreenUtils
				.getScreenWidth(context);
		// Integer math gives a 9:5 width-to-height block: a 1080 px screen gives 1080*5/9 = 600
		// px, and a 720 px screen gives 400 px.
		itemHeight = screenWidth * 5 / 9;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false, so the parent supplies the layout params while RecyclerView
		// attaches the view itself.
		View view = inflater.inflate(R.layout.editor_recommend_item, parent, false);
		EditorRecommendViewHolder holder = new EditorRecommendViewHolder(this, view);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		EditorRecommendViewHolder vholder = (EditorRecommendViewHolder) holder;

		if (colresList == null) {
			return;
		}
		Colres colres = colresList.get(position);
		// Returns before any view is touched when the group is null or has no cols.
		if (colres == null || colres.cols == null || colres.cols.isEmpty()) {
			return;
		}

		// The count picks one of three layouts: 3 or more fills item1 to item3, 2 fills item1 and
		// item2, and 1 fills only item1. Every branch sets all four visibilities, so a recycled
		// row never keeps visibility from an earlier group.
		int cols = colres.cols.size();
		Colres colItem;
		if (cols >= 3) {
			vholder.item1.setVisibility(View.VISIBLE);
			vholder.item2.setVisibility(View.VISIBLE);
			vholder.item3.setVisibility(View.VISIBLE);
			// item4 is hidden with exactly three entries and shown with four or more.
			if (cols == 3) {
				vholder.item4.setVisibility(View.GONE);
			} else {
				vholder.item4.setVisibility(View.VISIBLE);
			}

			colItem = colres.cols.get(0);
			// The first entry always loads limg into the large image, while the side blocks below
			// load fimg.
			ImageLoader.loadImage(vholder.img, colItem.limg);
			vholder.des.setText(colItem.name);
			vholder.desSub.setText(colItem.desc);

			// Entries of type code 10040003 get the play overlay on the large block. The
			// comparison ignores case and cannot throw on a null type because the literal is the
			// receiver.
			if ("10040003".equalsIgnoreCase(colItem.type)) {
				vholder.videoPlay.setVisibility(View.VISIBLE);
			} else {
				vholder.videoPlay.setVisibility(View.GONE);
			}

			colItem = colres.cols.get(1);
			ImageLoader.loadImage(vholder.imgLeft1, colItem.fimg);
			vholder.title1.setText(colItem.name);
			vholder.des1.setText(colItem.desc);

			if ("10040003".equalsIgnoreCase(colItem.type)) {
				// For the same type code, the side tag shows videoplaytimes formatted by
				// NumberFormatHelper; any other type hides the tag.
				vholder.videoTag1.setText(NumberFormatHelper.formatPlayTimes(colItem.videoplaytimes));
				vholder.videoTag1.setVisibility(View.VISIBLE);
			} else {
				vholder.videoTag1.setVisibility(View.GONE);
			}

			colItem = colres.cols.get(2);
			ImageLoader.loadImage(vholder.imgLeft2, colItem.fimg);
			vholder.title2.setText(colItem.name);
			vholder.des2.setText(colItem.desc);
			if ("10040003".equalsIgnoreCase(colItem.type)) {
				vholder.videoTag2.setText(NumberFormatHelper.formatPlayTimes(colItem.videoplaytimes));
				vholder.videoTag2.setVisibility(View.VISIBLE);
			} else {
				vholder.videoTag2.setVisibility(View.GONE);
			}

		} else if (cols > 1) {
			vholder.item1.setVisibility(View.VISIBLE);
			vholder.item2.setVisibility(View.VISIBLE);
			vholder.item3.setVisibility(View.GONE);
			vholder.item4.setVisibility(View.GONE);

			colItem = colres.cols.get(0);
			ImageLoader.loadImage(vholder.img, colItem.limg);
			vholder.des.setText(colItem.name);
			vholder.desSub.setText(colItem.desc);

			if ("10040003".equalsIgnoreCase(colItem.type)) {
				vholder.videoPlay.setVisibility(View.VISIBLE);
			} else {
				vholder.videoPlay.setVisibility(View.GONE);
			}

			colItem = colres.cols.get(1);
			ImageLoader.loadImage(vholder.imgLeft1, colItem.fimg);
			vholder.title1.setText(colItem.name);
			vholder.des1.setText(colItem.desc);

			if ("10040003".equalsIgnoreCase(colItem.type)) {
				vholder.videoTag1.setText(NumberFormatHelper.formatPlayTimes(colItem.videoplaytimes));
				vholder.videoTag1.setVisibility(View.VISIBLE);
			} else {
				vholder.videoTag1.setVisibility(View.GONE);
			}
		} else if (cols > 0) {
			vholder.item1.setVisibility(View.VISIBLE);
			vholder.item2.setVisibility(View.GONE);
			vholder.item3.setVisibility(View.GONE);
			vholder.item4.setVisibility(View.GONE);

			colItem = colres.cols.get(0);
			ImageLoader.loadImage(vholder.img, colItem.limg);
			vholder.des.setText(colItem.name);
			vholder.desSub.setText(colItem.desc);

			if ("10040003".equalsIgnoreCase(colItem.type)) {
				vholder.videoPlay.setVisibility(View.VISIBLE);
			} else {
				vholder.videoPlay.setVisibility(View.GONE);
			}
		}

		if (colres == null || colres.isEmpty()) {
			return;
		}
		// The more listener is attached only with more than three entries. Its tag is created once
		// per view and reused on later binds, with position and group overwritten each time.
		if (cols > 3) {
			EditorMoreClickTag moreTag = (EditorMoreClickTag) vholder.more.getTag();
			if (null == moreTag) {
				moreTag = new EditorMoreClickTag(this, (byte) 0);
				vholder.more.setTag(moreTag);
			}
			moreTag.position = position;
			moreTag.colres = colres;
			vholder.more.setOnClickListener(moreTag);
		}

		// Each shown block gets a reusable EditorItemClickTag that carries the row position, the
		// entry's index in cols and the entry itself. Each block uses the same count test that
		// decided its visibility, so no index outside cols is read.
		if (cols > 2) {
			EditorItemClickTag item3Tag = (EditorItemClickTag) vholder.item3.getTag();
			if (null == item3Tag) {
				item3Tag = new EditorItemClickTag(this, (byte) 0);
				vholder.item3.setTag(item3Tag);
			}

			// Index 2 matches the entry bound into item3 above, so a click reports what the block
			// shows.
			item3Tag.setData(position, 2, colres.cols.get(2));
			vholder.item3.setOnClickListener(item3Tag);
		}


		if (cols > 1) {
			EditorItemClickTag item2Tag = (EditorItemClickTag) vholder.item2.getTag();
			if (null == item2Tag) {
				item2Tag = new EditorItemClickTag(this, (byte) 0);
				vholder.item2.setTag(item2Tag);
			}

			item2Tag.setData(position, 1, colres.cols.get(1));
			vholder.item2.setOnClickListener(item2Tag);
		}

		if (cols > 0) {
			EditorItemClickTag item1Tag = (EditorItemClickTag) vholder.item1.getTag();
			if (null == item1Tag) {
				item1Tag = new EditorItemClickTag(this, (byte) 0);
				vholder.item1.setTag(item1Tag);
			}

			// Index 0 ties item1's clicks to the large-block entry, which every non-empty group
			// has.
			item1Tag.setData(position, 0, colres.cols.get(0));
			vholder.item1.setOnClickListener(item1Tag);
		}


	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so no bind is requested.
		return colresList != null ? colresList.size() : 0;
	}

	@Override
	public final Drawable getItemDivider(int itemPos) {
		// Every row but the last gets editor_list_divider. For example, with 5 rows, positions 0
		// to 3 use it and position 4 gets def_list_divider.
		if (itemPos < getItemCount() - 1) {
			return context.getResources().getDrawable(R.drawable.editor_list_divider);
		} else {
			return context.getResources().getDrawable(R.drawable.def_list_divider);
		}
	}

	/**
	 * Looks up every sub-view once when a row is inflated, so binds don't repeat the findViewById
	 * calls.
	 */
	public static class EditorRecommendViewHolder extends RecyclerView.ViewHolder {
	    public ImageView listenTimes1;
	    public ImageView listenTimes2;
	    final EditorRecommendAdapter adapter;
	    public SimpleDraweeView img;
	    public SimpleDraweeView imgLeft1;
	    public SimpleDraweeView imgLeft2;
	    public TextView des;
	    public TextView desSub;
	    public TextView des1;
	    public TextView des2;
	    public View item1;
	    public View item2;
	    public View item3;
	    public View item4;
	    public TextView listen1;
	    public TextView listen2;
	    public TextView more;
	    public TextView share1;
	    public TextView share2;
	    public TextView title1;
	    public TextView title2;
	    public View videoPlay;
	    public TextView videoTag1;
	    public TextView videoTag2;

	    public EditorRecommendViewHolder(EditorRecommendAdapter adapter, View view) {
	        super(view);
	        this.adapter = adapter;
	        this.item1 = view.findViewById(R.id.editor_recommend_item1);
	        this.img = (SimpleDraweeView)view.findViewById(R.id.editor_recommend_item_img);
	        this.des = (TextView)view.findViewById(R.id.editor_recommend_des);
	        this.desSub = (TextView)view.findViewById(R.id.editor_recommend_des_sub);
	        this.videoPlay = view.findViewById(R.id.editor_recommend_item_video_play);
	        this.item2 = view.findViewById(R.id.editor_recommend_item2);
	        this.imgLeft1 = (SimpleDraweeView)view.findViewById(R.id.editor_recommend_item_img_left1);
	        this.title1 = (TextView)view.findViewById(R.id.editor_recommend_item_title1);
	        this.des1 = (TextView)view.findViewById(R.id.editor_recommend_item_des1);
	        this.listen1 = (TextView)view.findViewById(R.id.editor_recommend_item_listen1);
	        this.share1 = (TextView)view.findViewById(R.id.editor_recommend_item_share1);
	        this.videoTag1 = (TextView)view.findViewById(R.id.editor_recommend_item_video_tag1);
	        this.listenTimes1 = (ImageView)view.findViewById(R.id.listen_times1);
	        this.item3 = view.findViewById(R.id.editor_recommend_item3);
	        this.imgLeft2 = (SimpleDraweeView)view.findViewById(R.id.editor_recommend_item_img_left2);
	        this.title2 = (TextView)view.findViewById(R.id.editor_recommend_item_title2);
	        this.des2 = (TextView)view.findViewById(R.id.editor_recommend_item_des2);
	        this.listen2 = (TextView)view.findViewById(R.id.editor_recommend_item_listen2);
	        this.share2 = (TextView)view.findViewById(R.id.editor_recommend_item_share2);
	        this.videoTag2 = (TextView)view.findViewById(R.id.editor_recommend_item_video_tag2);
	        this.listenTimes2 = (ImageView)view.findViewById(R.id.listen_times2);
	        this.item4 = view.findViewById(R.id.editor_recommend_item4);
	        this.more = (TextView)view.findViewById(R.id.editor_recommend_item_more);
	        // Changes item1's existing params object in place before the view is first laid out,
	        // so every row's large block has the adapter's shared height.
	        ViewGroup.LayoutParams params = this.item1.getLayoutParams();
	        if(params.height != adapter.itemHeight) {
	            params.height = adapter.itemHeight;
	        }

	    }
	}
}
