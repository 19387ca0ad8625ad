/*
 * Lays seats on a square grid whose row and column counts come from the largest indices in the
 * seat list; the cell size is the view width times the zoom scale, divided by the column count. A
 * tap maps to a cell and toggles the first seat found there, a pinch changes the scale between 1
 * and 3, and a drag moves offsets that refresh clamps to the grid. Nothing draws and taps are
 * ignored until a configuration and a non-empty seat list are both set.
 */
package com.bririvio.main.movie.view.seat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

/**
 * 选座：按座位的行列下标画出座位图，点击可选或取消，双指缩放，拖动查看。
 * 座位图片按 SeatSelectConfiguration 中座位类型对应的资源画，选中的座位画选中图片；
 * 配置了缩略图时同步画出全部座位和当前可见范围。
 */
public class SeatSelectView extends View {

	private static final float MIN_SCALE = 1.0f;
	private static final float MAX_SCALE = 3.0f;

	/**
	 * Null until setConfiguation runs; while it is null, onDraw, taps and the thumbnail all do
	 * nothing.
	 */
	private SeatSelectConfiguration mConfiguration;
	private ArrayList<SeatSelect> mSeatList = new ArrayList<SeatSelect>();
	private OnSeatSelectClickListener mClickListener;
	private OnSeatSelectZoomDetector mZoomDetector;
	private OnSeatSelectZoomStateListener mZoomStateListener;

	private int mRows;
	private int mColumns;
	private float mScale = MIN_SCALE;
	/**
	 * Offset of the grid's top-left corner from the view's top-left corner; it is at most 0 after
	 * refresh.
	 */
	private float mOffsetX;
	private float mOffsetY;

	/**
	 * Each image is decoded once per resource id and then reused.
	 */
	private final SparseArray<Bitmap> mBitmaps = new SparseArray<Bitmap>();
	private final RectF mRect = new RectF();
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextBackgroundPaint = new Paint();
	private final Paint mThumbPaint = new Paint();
	private final ScaleGestureDetector mScaleGestureDetector;
	private final GestureDetector mGestureDetector;

	public SeatSelectView(Context context) {
		this(context, null);
	}

	public SeatSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true here is what lets the detector go on to report scrolls and taps
				// for this gesture.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				clickSeat(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the last position minus the new one, so subtracting it moves the
				// grid with the finger.
				mOffsetX -= distanceX;
				mOffsetY -= distanceY;
				refresh();
				return true;
			}
		});
	}

	public void setConfiguation(SeatSelectConfiguration configuration) {
		mConfiguration = configuration;
		mTextPaint.setColor(configuration.getCoordinateTextColor());
		mTextBackgroundPaint.setColor(configuration.getCoordinateTextBackgroundColor());
		refresh();
	}

	public void setSeatList(ArrayList<SeatSelect> seatList) {
		// Keeps the caller's list; selection changes are made on its seat objects, so the caller
		// sees them.
		mSeatList = seatList;
		mRows = 0;
		mColumns = 0;
		for (SeatSelect seat : seatList) {
			// Counts are the highest index plus one, so indices 0 to 9 give 10 rows; an empty list
			// gives 0.
			mRows = Math.max(mRows, seat.getRowIndex() + 1);
			mColumns = Math.max(mColumns, seat.getColumnIndex() + 1);
		}
		refresh();
	}

	public void setOnSeatSelectClickListener(OnSeatSelectClickListener listener) {
		mClickListener = listener;
	}

	public void setOnSeatSelectZoomDetector(OnSeatSelectZoomDetector detector) {
		mZoomDetector = detector;
	}

	public void setOnSeatSelectZoomStateListener(OnSeatSelectZoomStateListener listener) {
		mZoomStateListener = listener;
	}

	/**
	 * 当前缩放下一个座位的边长
	 */
	private float seatSize() {
		// For example, width 1000 and 20 columns give 50 at scale 1 and 100 at scale 2; with no
		// columns it is 0, which callers treat as nothing to show.
		return mColumns == 0 ? 0 : getWidth() * mScale / mColumns;
	}

	private void zoom(float factor) {
		float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * factor));
		// The scale is already at a limit, so there are no callbacks and no redraw.
		if (scale == mScale) {
			return;
		}
		OnSeatSelectZoomStateListener.ZoomState state = scale > mScale
				? OnSeatSelectZoomStateListener.ZoomState.ZOOM_IN : OnSeatSelectZoomStateListener.ZoomState.ZOOM_OUT;
		mScale = scale;
		if (mZoomStateListener != null) {
			// Reaching scale 1 reports NORMAL rather than ZOOM_OUT.
			mZoomStateListener.onCurrentZoomState(mScale == MIN_SCALE ? OnSeatSelectZoomStateListener.ZoomState.NORMAL : state);
		}
		if (mZoomDetector != null) {
			// The first argument is true at the smallest scale and the second at the largest.
			mZoomDetector.onZoomEnable(mScale <= MIN_SCALE, mScale >= MAX_SCALE);
		}
		refresh();
	}

	private void clickSeat(float x, float y) {
		float size = seatSize();
		if (size == 0 || mConfiguration == null) {
			return;
		}
		// The offset is removed before dividing: x 130 with offset −70 and size 50 gives (130 +
		// 70) / 50 = column 4.
		int column = (int) Math.floor((x - mOffsetX) / size);
		int row = (int) Math.floor((y - mOffsetY) / size);
		// Only the first seat in that cell is handled; a tap on an empty cell changes nothing.
		for (SeatSelect seat : mSeatList) {
			if (seat.getRowIndex() != row || seat.getColumnIndex() != column) {
				continue;
			}
			SeatSelectConfiguration.SeatType type = mConfiguration.getSeatType().get(seat.getType());
			// A seat whose type is unknown or blocked, or whose own flag blocks it, ignores the
			// tap without a redraw.
			if (type == null || !type.mIsAvailable || !seat.isAvailable()) {
				return;
			}
			if (seat.isSeleced()) {
				if (mClickListener == null || mClickListener.isEnableCancelSeat(seat.getPos())) {
					seat.setSeleced(false);
				}
			} else if (mConfiguration.getSeatMaxSize() <= 0 || selectedCount() < mConfiguration.getSeatMaxSize()) {
				if (mClickListener == null || mClickListener.isEnableSeatSelect(seat.getPos())) {
					seat.setSeleced(true);
				}
			}
			// Redraws even when the listener refused, in which case the seat stays unchanged.
			refresh();
			return;
		}
	}

	private int selectedCount() {
		int count = 0;
		for (SeatSelect seat : mSeatList) {
			if (seat.isSeleced()) {
				count++;
			}
		}
		return count;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, so a pinch and a drag or tap are recognised from the
		// same stream; returning true keeps the later events of the gesture coming here.
		mScaleGestureDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	private void refresh() {
		// 拖动不超出座位图范围
		float size = seatSize();
		// Clamps the offset between min(0, view width − grid width) and 0: width 1000 with 20
		// seats of 100 allows −1000 to 0, and a grid narrower than the view stays at 0.
		mOffsetX = Math.max(Math.min(mOffsetX, 0), Math.min(0, getWidth() - size * mColumns));
		mOffsetY = Math.max(Math.min(mOffsetY, 0), Math.min(0, getHeight() - size * mRows));
		invalidate();
		// The thumbnail is rebuilt on every refresh, including each drag step.
		drawThumb();
	}

	private Bitmap getBitmap(int resId) {
		Bitmap bitmap = mBitmaps.get(resId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), resId);
			mBitmaps.put(resId, bitmap);
		}
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = seatSize();
		if (mConfiguration == null || size == 0) {
			return;
		}
		float padding = size * mConfiguration.getSeatPaddingScale();
		for (SeatSelect seat : mSeatList) {
			SeatSelectConfiguration.SeatType type = mConfiguration.getSeatType().get(seat.getType());
			if (type == null) {
				continue;
			}
			// A selected seat uses the shared selected image, unless that id is 0, in which case
			// it uses its type's own image.
			int resId = seat.isSeleced() && mConfiguration.getSeatSelecedResId() != 0
					? mConfiguration.getSeatSelecedResId() : type.mResId;
			Bitmap bitmap = getBitmap(resId);
			float left = mOffsetX + seat.getColumnIndex() * size;
			float top = mOffsetY + seat.getRowIndex() * size;
			mRect.set(left + padding, top + padding, left + size - padding, top + size - padding);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, null, mRect, null);
			}
		}
		// Drawn after the seats, so the row-name band covers them at the left edge.
		drawRowNames(canvas, size);
	}

	/**
	 * 左侧的排号
	 */
	private void drawRowNames(Canvas canvas, float size) {
		// The band is half a cell wide; its x position never follows mOffsetX, while its rows
		// follow mOffsetY.
		mTextPaint.setTextSize(size * mConfiguration.getCoordinateTextSizeScale() / 2);
		float width = size / 2;
		for (int row = 0; row < mRows; row++) {
			String name = rowName(row);
			float top = mOffsetY + row * size;
			canvas.drawRect(0, top, width, top + size, mTextBackgroundPaint);
			if (name != null) {
				// Centres the name across the band; adding a third of the text size lowers the
				// baseline so the text sits near the middle of the row.
				canvas.drawText(name, (width - mTextPaint.measureText(name)) / 2, top + size / 2 + mTextPaint.getTextSize() / 3, mTextPaint);
			}
		}
	}

	private String rowName(int row) {
		// Takes the name of the first seat in the row; a row with no seats gets only the
		// background.
		for (SeatSelect seat : mSeatList) {
			if (seat.getRowIndex() == row) {
				return seat.getRowName();
			}
		}
		return null;
	}

	/**
	 * 缩略图：每个座位一个小方块（选中红色、可选白色、其他灰色），边框为当前可见范围
	 */
	private void drawThumb() {
		SeatSelectThumbView thumbView = mConfiguration == null ? null : mConfiguration.getThumbView();
		if (thumbView == null || mColumns == 0 || mRows == 0 || getWidth() == 0) {
			return;
		}
		// Uses the thumb view's width, or a quarter of this view's width while the thumb view has
		// none; for example, 200 with 20 columns gives cells of 10, and 8 rows give a height of
		// 80.
		int width = thumbView.getWidth() > 0 ? thumbView.getWidth() : getWidth() / 4;
		float cell = (float) width / mColumns;
		int height = Math.max(1, (int) (cell * mRows));
		Bitmap thumb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(thumb);
		mThumbPaint.setStyle(Paint.Style.FILL);
		for (SeatSelect seat : mSeatList) {
			SeatSelectConfiguration.SeatType type = mConfiguration.getSeatType().get(seat.getType());
			boolean available = type != null && type.mIsAvailable && seat.isAvailable();
			mThumbPaint.setColor(seat.isSeleced() ? Color.RED : available ? Color.WHITE : Color.GRAY);
			float left = seat.getColumnIndex() * cell;
			float top = seat.getRowIndex() * cell;
			canvas.drawRect(left + 1, top + 1, left + cell - 1, top + cell - 1, mThumbPaint);
		}
		// Scales view coordinates to thumbnail coordinates: seat size 100 and cell 10 give 0.1, so
		// an offset of −300 in a view 1000 wide frames x 30 to 130.
		float ratio = cell / seatSize();
		mThumbPaint.setStyle(Paint.Style.STROKE);
		mThumbPaint.setColor(mConfiguration.getThumbViewBorderColor());
		mThumbPaint.setStrokeWidth(mConfiguration.getThumbViewBorderWidth());
		canvas.drawRect(-mOffsetX * ratio, -mOffsetY * ratio, (getWidth() - mOffsetX) * ratio,
				(getHeight() - mOffsetY) * ratio, mThumbPaint);
		thumbView.setThumbBitmap(thumb);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Re-clamps the offsets for the new size and rebuilds the thumbnail.
		refresh();
	}

	/**
	 * 点击座位：返回 true 时选中或取消生效，pos 为座位的 getPos()
	 */
	public interface OnSeatSelectClickListener {
		boolean isEnableSeatSelect(int pos);

		boolean isEnableCancelSeat(int pos);
	}

	/**
	 * 缩放到最小、最大时回调
	 */
	public interface OnSeatSelectZoomDetector {
		void onZoomEnable(boolean isMinZoomIn, boolean isMaxZoomOut);
	}

	/**
	 * 缩放状态变化时回调
	 */
	public interface OnSeatSelectZoomStateListener {
		enum ZoomState {
			NORMAL, ZOOM_IN, ZOOM_OUT
		}

		void onCurrentZoomState(ZoomState zoomState);
	}
}
