/*
 * Feeds an ExpandableListView for a ring show's detail page. Group 0 is always a header built from
 * author, ringShowItem, presentHistories and the download fields. Each later group is one comment,
 * and its children are that comment's replies. When there are no comments, a single placeholder
 * group follows the header instead. Callers set the package-private fields directly and then
 * refresh. Every row forwards its clicks to the optional CommentAdapterListener. Folding of
 * replies is stored on each CommentItem as mShowAllRecom, so it survives rebinding.
 */
package com.iflytek.ui.ringshow;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryalbumcomment.ReComment;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.request.RingShowPresentHistory;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃声秀详情的评论列表。第一组是作者、铃声和送花记录；其后每条评论一组，回复是它的子项（超过 3 条时先收起）；
 * 没有评论时是一条“抢沙发”（加载失败时是“点击重试”）。
 */
public class CommentAdapter extends BaseExpandableListAdapter {

    /**
     * 评论列表上的操作。
     */
    public interface CommentAdapterListener {
        void onCommentReply(View v, CommentItem comment);

        void onReCommentReply(View v, CommentItem comment, ReComment recomment);

        void onCommentUserClick(CommentItem comment);

        void onReCommentUserClick(ReComment reContent);

        void onCommentedUserClick(ReComment reContent);

        void onCommentBoxOpen();

        void onRequestComments();

        void onFollowAuthor();

        void onAuthorClick();

        void onSendFlowerClick();

        void onPresentRecordClick();

        void onCommentLongPress(View v, int position, CommentItem item);

        void onReCommentLongPress(View v, int position, CommentItem item, ReComment reContent);

        void onDownloadToggle();
    }

    /**
     * With more than three replies and the comment not expanded, three replies and one "view all"
     * row are shown. For example, 5 replies give 4 children.
     */
    private static final int FOLDED_REPLIES = 3;

    private final Activity activity;
    /**
     * Assigned directly by callers; replacing comments should be followed by reset and a
     * data-change notification.
     */
    List<CommentItem> comments;
    RingShowItem ringShowItem;
    AuthorItem author;
    ArrayList<RingShowPresentHistory> presentHistories;
    /**
     * May be null; every click handler checks it before calling.
     */
    CommentAdapterListener listener;
    /** false 表示评论没加载成功 */
    boolean commentsAvailable = true;
    /** 铃声下载状态：0 未下载，1 下载中，2 已暂停 */
    int downloadState;
    /**
     * Together with total, used only to compute the percentage shown while downloadState is 1.
     */
    private int downloaded;
    private int total;
    /**
     * When true, the follow button in the header is hidden.
     */
    private boolean selfAuthor;
    private boolean authorLiked;

    /**
     * author, presentHistories and listener start null and are filled in later by the caller; the
     * list view argument is not kept.
     */
    public CommentAdapter(Activity activity, ExpandableListView listView, List<CommentItem> comments, RingShowItem ringShowItem) {
        this.activity = activity;
        this.comments = comments;
        this.ringShowItem = ringShowItem;
    }

    /**
     * Each setter redraws the list so the header picks up the new value.
     */
    public void setDownloadState(int state) {
        downloadState = state;
        notifyDataSetChanged();
    }

    public void setDownloadProgress(int downloaded, int total) {
        this.downloaded = downloaded;
        this.total = total;
        notifyDataSetChanged();
    }

    public void setSelfAuthor(boolean self) {
        selfAuthor = self;
        notifyDataSetChanged();
    }

    public void setAuthorLiked(boolean liked) {
        authorLiked = liked;
        notifyDataSetChanged();
    }

    /**
     * 换了评论数据后：回复重新收起。
     */
    public void reset() {
        if (comments != null) {
            for (CommentItem item : comments) {
                item.mShowAllRecom = false;
            }
        }
    }

    public void refreshPresentHistory() {
        notifyDataSetChanged();
    }

    private boolean hasComments() {
        return comments != null && !comments.isEmpty();
    }

    @Override
    public int getGroupCount() {
        // Counts one header plus either one group per comment or one placeholder. 0 comments give
        // 2 groups; 3 comments give 4.
        return 1 + (hasComments() ? comments.size() : 1);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The header and the placeholder have no children.
        CommentItem item = getComment(groupPosition);
        if (item == null) {
            return 0;
        }
        List<ReComment> replies = replies(item);
        // An expanded comment, or one with three or fewer replies, shows every reply.
        if (!item.mShowAllRecom && replies.size() > FOLDED_REPLIES) {
            return FOLDED_REPLIES + 1;
        }
        return replies.size();
    }

    /**
     * Builds a new list on every call, loaded replies first and locally added ones after. Child
     * positions index into this combined order.
     */
    private static List<ReComment> replies(CommentItem item) {
        List<ReComment> list = new ArrayList<ReComment>();
        if (item.mRecomList != null) {
            list.addAll(item.mRecomList);
        }
        if (item.mAddRecomList != null) {
            list.addAll(item.mAddRecomList);
        }
        return list;
    }

    private CommentItem getComment(int groupPosition) {
        // Group n maps to comments[n - 1]. This returns null for the header, for the placeholder,
        // and for any index past the list.
        if (groupPosition == 0 || !hasComments() || groupPosition - 1 >= comments.size()) {
            return null;
        }
        return comments.get(groupPosition - 1);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getComment(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        CommentItem item = getComment(groupPosition);
        List<ReComment> replies = item == null ? null : replies(item);
        return replies != null && childPosition < replies.size() ? replies.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift as comments change, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupTypeCount() {
        // Two view types keep the header layout and the comment layout from being recycled into
        // each other; group 0 is type 0.
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return groupPosition == 0 ? 0 : 1;
    }

    /**
     * The placeholder reuses the comment layout, hiding the user views; a real comment must show
     * them again because the view may be a recycled placeholder.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (groupPosition == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ringshow_comment_header, parent, false);
            }
            bindHeader(convertView);
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ringshow_comment_item, parent, false);
        }
        SimpleDraweeView pic = (SimpleDraweeView) convertView.findViewById(R.id.cm_user_pic);
        TextView name = (TextView) convertView.findViewById(R.id.cm_user_name);
        TextView time = (TextView) convertView.findViewById(R.id.cm_time);
        TextView content = (TextView) convertView.findViewById(R.id.cm_content);
        final CommentItem item = getComment(groupPosition);
        if (item == null) {
            pic.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            // The placeholder invites a first comment when loading succeeded and offers a retry
            // when it failed; a tap opens the comment box or requests the comments again to match.
            content.setText(commentsAvailable ? "还没有评论，快来抢沙发吧" : "评论加载失败，点击重试");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    if (commentsAvailable) {
                        listener.onCommentBoxOpen();
                    } else {
                        listener.onRequestComments();
                    }
                }
            });
            // The long-press handler is cleared because a recycled row may still carry one from a
            // real comment.
            convertView.setOnLongClickListener(null);
            return convertView;
        }
        // The index within comments, not the group index, is what onCommentLongPress receives.
        final int position = groupPosition - 1;
        pic.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);
        time.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(pic, item.mUserHead);
        name.setText(item.mUserName);
        time.setText(item.mCreatedTime);
        content.setText(item.mContent);
        // Tapping the avatar or the name opens the commenter; tapping anywhere else on the row
        // replies to the comment.
        View.OnClickListener userClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentUserClick(item);
                }
            }
        };
        pic.setOnClickListener(userClick);
        name.setOnClickListener(userClick);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentReply(v, item);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCommentLongPress(v, position, item);
                }
                // Returning true consumes the long press, so the row's tap handler does not also
                // fire.
                return true;
            }
        });
        return convertView;
    }

    private void bindHeader(View view) {
        View authorLayout = view.findViewById(R.id.head_img_layout);
        SimpleDraweeView authorPic = (SimpleDraweeView) view.findViewById(R.id.cm_author_pic);
        TextView authorName = (TextView) view.findViewById(R.id.cm_author_name);
        TextView follow = (TextView) view.findViewById(R.id.like_other_tip);
        TextView ringName = (TextView) view.findViewById(R.id.cm_ring_name);
        TextView download = (TextView) view.findViewById(R.id.cm_download);
        TextView flowers = (TextView) view.findViewById(R.id.cm_flower_count);
        View history = view.findViewById(R.id.flower_his_liseview);
        View send = view.findViewById(R.id.flower_his_send_view);

        // The author's own data wins; without it the ring show's user picture and name are used.
        // With neither, the header keeps whatever it showed before.
        if (author != null) {
            ImageLoader.loadImage(authorPic, author.mUserPic);
            authorName.setText(author.mUserName);
        } else if (ringShowItem != null) {
            ImageLoader.loadImage(authorPic, ringShowItem.userPic);
            authorName.setText(ringShowItem.userName);
        }
        // Follow is hidden on one's own ring show and when no author data is loaded; once liked it
        // reads as followed and taps are ignored.
        follow.setVisibility(selfAuthor || author == null ? View.GONE : View.VISIBLE);
        follow.setText(authorLiked ? "已关注" : "+关注");
        // The ring name is shown only when the ring show has a name, otherwise the text is empty.
        ringName.setText(ringShowItem != null && ringShowItem.wkName != null ? "铃声：" + ringShowItem.wkName : "");
        if (downloadState == 1) {
            // The percentage uses integer division: 300 of 1200 gives 300*100/1200 = 25, shown as
            // "下载中 25%". A total of 0 shows no number.
            download.setText(total > 0 ? "下载中 " + (downloaded * 100 / total) + "%" : "下载中");
        } else if (downloadState == 2) {
            download.setText("继续下载");
        } else {
            download.setText("下载");
        }
        // The number of people is the size of the present history, and the flower count is the
        // ring show's flowers string, with "0" when empty. For example, 2 records and "5" flowers
        // read "2人送了5朵鲜花". No records read "还没有人送花".
        int count = presentHistories != null ? presentHistories.size() : 0;
        String flowerNum = ringShowItem != null && StringUtils.isNotEmpty((CharSequence) ringShowItem.flowers)
                ? ringShowItem.flowers : "0";
        flowers.setText(count > 0 ? count + "人送了" + flowerNum + "朵鲜花" : "还没有人送花");

        authorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAuthorClick();
                }
            }
        });
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !authorLiked) {
                    listener.onFollowAuthor();
                }
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDownloadToggle();
                }
            }
        });
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPresentRecordClick();
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendFlowerClick();
                }
            }
        });
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // Children exist only for comment groups, so getComment below returns a comment here.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.ringshow_recomment_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.rc_content);
        final CommentItem item = getComment(groupPosition);
        final List<ReComment> replies = replies(item);
        // When folded, position 3 is the "view all N" row instead of a reply. Tapping it marks the
        // comment expanded and redraws, so getChildrenCount then returns the full count.
        if (!item.mShowAllRecom && replies.size() > FOLDED_REPLIES && childPosition == FOLDED_REPLIES) {
            // Link movement is removed because this row is plain text; reply rows below set it
            // again.
            text.setMovementMethod(null);
            text.setText("查看全部" + replies.size() + "条回复");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.mShowAllRecom = true;
                    notifyDataSetChanged();
                }
            });
            // The long-press handler is cleared for the same recycling reason as in the group
            // rows.
            convertView.setOnLongClickListener(null);
            return convertView;
        }
        // In folded mode only positions 0 to 2 reach here, so the index is always within the
        // combined list.
        final ReComment re = replies.get(childPosition);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Builds "name 回复 target：content". Each name is a clickable span, and the target part
        // appears only when the reply names whom it answers.
        appendName(sb, re.mUserName, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onReCommentUserClick(re);
                }
            }
        });
        if (StringUtils.isNotEmpty((CharSequence) re.mCommentedUserName)) {
            sb.append(" 回复 ");
            appendName(sb, re.mCommentedUserName, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onCommentedUserClick(re);
                    }
                }
            });
        }
        sb.append("：").append(re.mContent != null ? re.mContent : "");
        text.setText(sb);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReCommentReply(v, item, re);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // childPosition is the index in the combined reply list, loaded replies first.
                    listener.onReCommentLongPress(v, childPosition, item, re);
                }
                return true;
            }
        });
        return convertView;
    }

    /**
     * The span covers exactly the text just appended; a null name appends nothing and yields an
     * empty span.
     */
    private static void appendName(SpannableStringBuilder sb, String name, ClickableSpan span) {
        int start = sb.length();
        sb.append(name != null ? name : "");
        sb.setSpan(span, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
