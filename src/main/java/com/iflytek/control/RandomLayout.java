/*
 * Arranges the children at randomized, mostly non-overlapping spots, doing the work on the first
 * draw after a layout request. onDraw hides every child, groups them into rows by width, randomly
 * splits, rebalances and shuffles the rows, then gives each child a top and left margin. The
 * margins are checked against the cells of rows already placed, using findPlacement. After a
 * successful pass, a handler message shows the children again and needLayout is cleared, so later
 * draws skip the work until setNeedLayout(true). An optional LayoutGate can stop a pass whose rows
 * fill less than half the target height.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 随机标签布局(慎重修改)
 * 
 */
public class RandomLayout extends RelativeLayout {
	private int horizontalSpacing = 5;// 左右间距
	private int verticalSpacing = 2;// 上下间距
	/**
	 * onDraw resets all four paddings from the view size on every arrangement; these initial
	 * values hold only before the first one.
	 */
	private int topPadding = 5;
	private int bottomPadding = 5;
	private int leftPadding = 5;
	private int rightPadding = 5;
	/**
	 * True until one arrangement succeeds; while it stays true, each draw repeats the whole
	 * randomized pass.
	 */
	private boolean needLayout = true;
	/**
	 * Optional; it is consulted only when the rows come out sparse.
	 */
	private LayoutGate listener;
	public RandomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The arrangement runs in onDraw, which a view group without a background skips otherwise.
		setWillNotDraw(false);
	}
	
	public RandomLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The do/while(false) lets break jump straight to super.onDraw.
		do {
			if (!needLayout || getChildCount() <= 0)
				break;
			// 先将所有子控件置为隐藏，确定之后再统一显示确保排版合理
			for (int i = 0; i < getChildCount(); i++) {
				// The children stay hidden until the handler message sent at the end of a
				// successful pass.
				getChildAt(i).setVisibility(View.INVISIBLE);
			}
			
			// The row width budget is 80% of the view width, so for a width of 1000 no row is
			// filled past 800 during grouping.
			int maxRowWidth = getWidth() * 80 / 100;
			int maxHeight = getHeight() * 65 / 100;

			topPadding = 0;
			bottomPadding = getHeight() * 12 / 100;
			leftPadding = 0;
			rightPadding = 0;
			
			// Spacing scales with the view size: a 1000 px width gives 50 px horizontal spacing.
			horizontalSpacing = getWidth() * 5 / 100;
			verticalSpacing = getHeight() * 2 / 100;
			
			// rowHeight ends as the tallest child's height and serves as the uniform row height
			// below.
			int rowHeight = 0;
			boolean success = false;
			Random ran = new Random();
			ArrayList<ArrayList<View>> rows = new ArrayList<ArrayList<View>>();

			// 先将所有子view按照大小进行从大到小排序
			View[] views = new View[getChildCount()];
			for (int i = 0; i < getChildCount(); i++) {
				views[i] = getChildAt(i);
			}
			// Descending width order lets the greedy row filling place the widest views first.
			Arrays.sort(views, new Comparator<Object>() {

				@Override
				public int compare(Object lhs, Object rhs) {
					return ((View) lhs).getWidth() < ((View) rhs).getWidth() ? 1
							: (((View) lhs).getWidth() > ((View) rhs).getWidth() ? -1
									: 0);
				}
			});
			List<View> viewList = java.util.Arrays.asList(views);
			List<View> remainedViews = new LinkedList<View>(viewList);
			// 分行排列子view
			while (remainedViews.size() != 0) {
				ArrayList<View> row = new ArrayList<View>();// 当前行的view
				int rowWidth = 0;
				int i = 0;
				// Each pass takes, in order, every remaining view that still fits; a row's first
				// view is always accepted even if too wide, so the outer loop always ends. With a
				// budget of 800 and widths 500, 400, 300: the first row takes 500 and 300 (400
				// would make 900), and the second row takes 400.
				while (i < remainedViews.size()) {
					if (rowHeight < remainedViews.get(i).getHeight())
						rowHeight = remainedViews.get(i).getHeight();
					int tmpRowWidth = rowWidth
							+ remainedViews.get(i).getWidth();
					if (tmpRowWidth > maxRowWidth && !row.isEmpty()) {
						// 放不下的控件留给后面的行
						i++;
						continue;
					}
					row.add(remainedViews.get(i));
					remainedViews.remove(i);
					rowWidth = tmpRowWidth;
				}

				rows.add(row);
			}
			
			// 判断拆分后行数是否合适
			if (rows.size() * rowHeight < maxHeight * 1 / 2
					&& null != listener) {
				if ((maxHeight / 2 * 1 - rows.size() * rowHeight)
						/ rowHeight > 0) {
					getChildCount();
					rows.size();
				}
				// A blocked gate returns with the children hidden, needLayout still true and
				// super.onDraw skipped, so a later draw retries.
				if (listener.isBlocked())
					return;
			}
			
			// The split and placement run only when the row count is at most one more than the
			// rows that fit in maxHeight; otherwise success stays false and the pass returns like
			// a blocked gate. Children are expected to have a nonzero height here.
			if (rows.size() <= maxHeight / rowHeight + 1) {
				// Repeatedly splits the row with the most views (ties go to the later row) by
				// moving a random 1 to maxSize/2 of its views into a new row; with 5 views, that
				// is 1 or 2. It stops when the rows fill maxHeight or no row has 2 views.
				while (rows.size() * rowHeight < maxHeight) { // 通过增加行数将位置错乱
					int maxSize = 0;
					int index = 0;
					for (int i = 0; i < rows.size(); i++) {
						if (maxSize <= rows.get(i).size()) {
							maxSize = rows.get(i).size();
							index = i;
						}
					}

					if (maxSize < 2)
						break;

					ArrayList<View> newRow = new ArrayList<View>();
					int number = ran.nextInt(maxSize / 2) + 1;
					for (int m = 0; m < number; m++) {
						int i = ran.nextInt(rows.get(index).size());
						newRow.add(rows.get(index).get(i));
						rows.get(index).remove(i);
					}

					rows.add(newRow);
				}

				// 补足最小行
				// --------------------------------------begin------------------------------------------------
				for (int i = 0; i < getChildCount(); i++) {
					List<Integer> rowSizes = rowWidths(rows);
					int min = Integer.MAX_VALUE;
					int index = 0;

					for (int m = 0; m < rowSizes.size(); m++) {
						if (min > rowSizes.get(m)) {
							min = rowSizes.get(m);
							index = m;
						}
					}

					for (int m = 0; m < 3; m++) {
						int tmp = min;
						int j = ran.nextInt(rowSizes.size());
						if (rows.get(j).size() < 2)
							continue;
						tmp += rows.get(j).get(rows.get(j).size() - 1).getWidth();

						if (tmp < maxRowWidth) {
							rows.get(index).add(rows.get(j).get(rows.get(j).size() - 1));
							rows.get(j).remove(rows.get(j).size() - 1);
							break;
						}
					}
				}

				// 行内随机位置调整
				for (int j = 0; j < rows.size(); j++) {
					// Shuffles each row by as many random swaps as it has views.
					for (int k = 0; k < rows.get(j).size(); k++) {
						int i1 = ran.nextInt(rows.get(j).size());
						int i2 = ran.nextInt(rows.get(j).size());
						View view1 = rows.get(j).get(i1);
						ArrayList<View> tmpViews = rows.get(j);
						tmpViews.set(i1, rows.get(j).get(i2));
						tmpViews.set(i2, view1);
					}
				}

				// 行间随机位置调整
				for (int j = 0; j < rows.size(); j++) {
					int i1 = ran.nextInt(rows.size());
					int i2 = ran.nextInt(rows.size());

					ArrayList<View> row1 = rows.get(i1);
					rows.set(i1, rows.get(i2));
					rows.set(i2, row1);
				}

				// --------------------------------------end------------------------------------------------

				// 根据行数将获得每行的宽度
				List<Integer> rowSizes = rowWidths(rows);
				ArrayList<ArrayList<Cell>> allCells = new ArrayList<ArrayList<Cell>>(); // 记录所有行中控件，用于冲突检测


				//披露行高度调节,有多少应该是上下padding高度(视情况而定)
				int realHeight = getHeight() - topPadding - bottomPadding;	
				// Each row gets an equal band of height. The loop cuts verticalSpacing by one
				// until the band minus twice the spacing exceeds rowHeight. For a band of 220 and
				// a rowHeight of 200, a spacing of 10 gives 200, so it drops to 9 and gives 202.
				int oldMaxHeight = realHeight / rows.size();
				int newMaxHeight;
				int topPos = topPadding;
				do {
					newMaxHeight = oldMaxHeight - 2 * verticalSpacing;
					if (newMaxHeight - rowHeight > 0)
						break;
					verticalSpacing--;
				} while (newMaxHeight - rowHeight <= 0);
				oldMaxHeight = newMaxHeight;
				
				for (int i = 0; i < rows.size(); i++) {
					ArrayList<View> row = rows.get(i);
					int leftPos = leftPadding, horizontalS = horizontalSpacing;
					//披露列间距调节,有多少应该是左右padding宽度(视情况而定)
					do {
						newMaxHeight = getWidth() - leftPadding - rightPadding - rowSizes.get(i);
						//在每行中调整间距,使所有间距均分屏幕
						newMaxHeight = newMaxHeight / row.size() - 2 * horizontalS;
						if (newMaxHeight > 0)
							break;
						horizontalS--;
					} while (newMaxHeight <= 0);
					
					ArrayList<Cell> cellRow = new ArrayList<Cell>();// 当前行-记录控件的左右上下位置
					for (View view : row) {
						int left = 0;
						Placement placement = new Placement();
						
						// 列排列(左右定位)
						for (int m = 0; m < 10 && placement.rowsBack == 0; m++) {
							// 尝试找左右空间没有占用的位置
							left = ran.nextInt(newMaxHeight);
							// 控件比较密集控制刚开始左边距在小于标准的情况下只有1/2的几率在居中位置
							if (left < newMaxHeight / 2) {
								left += ran.nextBoolean() ? (newMaxHeight / 3) : 0;
							}
							// The offset is measured from the previous view's right edge, so the
							// views in a row move rightward in list order.
							left += leftPos + horizontalS;
							placement = findPlacement(allCells, left, left + view.getWidth() + horizontalS, topPos);
						}

						
						// 行排列(上下定位)
						//最大高度和每个高度的差值应该等于误差,再根据浮动的行数减少误差
						int errorRange = placement.bottomLimit + oldMaxHeight - rowHeight;	
						int top = (topPos - placement.bottomLimit) + ran.nextInt(errorRange * (5 - placement.rowsBack) / 5) + verticalSpacing;
						// 根据行数上移
						top += placement.rowsBack * errorRange / 10;

						// The cast requires the children to carry RelativeLayout.LayoutParams; the
						// margins are offsets from the parent's top-left.
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
						lp.alignWithParent = true;

						lp.topMargin = top;
						lp.leftMargin = left;
						view.setLayoutParams(lp);

						// Records the occupied box, including trailing spacing, for the overlap
						// checks of later rows.
						cellRow.add(new Cell(left, left + view.getWidth() + horizontalS, top, top + view.getHeight() + verticalSpacing));

						leftPos = left + view.getWidth() + horizontalS;
					}
					allCells.add(cellRow);
					topPos += 2 * verticalSpacing + oldMaxHeight;
				}

				// The handler makes the children visible again once this draw pass has set their
				// margins.
				this.handler.sendEmptyMessage(0x001);
				success = true;

			}

			if (!success)
				return;

			this.needLayout = false;

		} while (false);

		super.onDraw(canvas);
	}
	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * created the view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x001:
				for (int i = 0; i < getChildCount(); i++) {
					getChildAt(i).setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);

		};
	};

	/**
	 * 获取每一行的宽度
	 * 
	 * @param rows
	 * @return
	 */
	private static List<Integer> rowWidths(
			List<? extends List<? extends View>> rows) {
		ArrayList<Integer> rowWidth = new ArrayList<Integer>();
		for (List<? extends View> row : rows) {
			int width = 0;
			for (View child : row) {
				width += child.getWidth();
			}
			rowWidth.add(width);
		}

		return rowWidth;
	}

	/**
	 * 某一行的控件占据的上下左右位置
	 * 
	 * 
	 */
	private final class Cell {
		public int left;
		public int right;
		public int top;
		public int bottom;

		public Cell(int left, int right, int top, int bottom) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
		}
	}
	/**
	 * The result of findPlacement; the no-argument form (0, 0) means nothing is above the view.
	 */
	private final class Placement {
		/**
		 * 新控件的上边界不能高于这些控件的下边界。用 bottom_limit 计算可以在距离顶边多高的位置放该新控件。
		 */
		public int bottomLimit;
		/**
		 * 新控件的上边界不能高于 rows_back 行中的任何一个控件。
		 */
		public int rowsBack;

		public Placement() {
			this.rowsBack = 0;
			this.bottomLimit = 0;
		}

		public Placement(int rowsBack, int bottomLimit) {
			this.rowsBack = rowsBack;
			this.bottomLimit = bottomLimit;
		}
	}

	/**
	 * Walks back from the newest placed row to the first row with a cell overlapping [left,
	 * right]; touching edges count as overlap. rowsBack counts rows skipped before it, at most 4,
	 * as the placement scales by (5 - rowsBack). bottomLimit is ytop minus the lowest overlapping
	 * bottom, or ytop if nothing overlaps. An empty allCells gives (0, 0).
	 */
	private Placement findPlacement(ArrayList<ArrayList<Cell>> allCells,
			int left, int right, int ytop) {
		if (!allCells.isEmpty()) {
			int _bottomLimit = ytop;
			int _rowsBack = 0;
			for (int i = allCells.size() - 1; i >= 0; i--) {
				boolean intersected = false;
				for (int j = 0; j < allCells.get(i).size(); j++) {
					int keyleft = allCells.get(i).get(j).left;
					int keyRight = allCells.get(i).get(j).right;

					boolean lowloc = (right < keyleft);
					boolean highloc = (left > keyRight);

					if (!(lowloc || highloc)) {
						int tmp_bottomLimit = ytop - allCells.get(i).get(j).bottom;
						if (_bottomLimit > tmp_bottomLimit) {
							_bottomLimit = tmp_bottomLimit;
						}
						intersected = true;
					}
				}

				if (intersected) {
					break;
				} else {
					_rowsBack++;
				}
			}

			return new Placement(Math.min(_rowsBack, 4), _bottomLimit);
		} else {
			return new Placement();
		}
	}

	public void setListener(LayoutGate listener) {
		this.listener = listener;
	}

	/**
	 * invalidate() triggers the onDraw that performs the arrangement.
	 */
	public void setNeedLayout(boolean bl) {
		needLayout = bl;
		this.invalidate();
	}
	/**
	 * Returning true aborts an arrangement whose rows fill less than half the height budget.
	 */
	public interface LayoutGate {
		public boolean isBlocked();
	}
}
