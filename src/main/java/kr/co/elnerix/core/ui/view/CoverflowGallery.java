package kr.co.elnerix.core.ui.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Gallery that can draw children flat, pushed back by distance from the center, or rotated as a
 * carousel.
 */
public class CoverflowGallery extends Gallery {
	@SuppressWarnings("unused")
	private static final String TAG = CoverflowGallery.class.getSimpleName();

	/** Normal view */
	private static final int SPACING_NORMAL = 10;
	
	/** Overlap view type */
	private static final int SPACING_OVERLAP = -30;
	
	/** Wide view type */
	private static final int SPACING_WIDE = -40;
	
	/** Draw Type  */
	private int type = TransformType.TYPE_FLAT;

	/** Gallery horizontal center coordinate for drawing */
	private int centerX;

	/** set of rotation */
	private Camera camera;

	/** Maximum rotation degree */
	private int maxRotationAngle = 75;
	
	/** Maximum Z depth */
	private int maxZoom = -120;

	/**
	 * See {@link Gallery#Gallery(Context)}.
	 * 
	 * @param context See {@link Gallery#Gallery(Context)}.
	 */
	public CoverflowGallery(Context context) {
		super(context);
		this.camera = new Camera();

		initGallery();
	}

	/**
	 * See {@link Gallery#Gallery(Context, AttributeSet)}.
	 * 
	 * @param context See {@link Gallery#Gallery(Context, AttributeSet)}.
	 * @param attrs See {@link Gallery#Gallery(Context, AttributeSet)}.
	 */
	public CoverflowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.camera = new Camera();

		initGallery();
	}

	/**
	 * See {@link Gallery#Gallery(Context, AttributeSet, int)}.
	 * 
	 * @param context See {@link Gallery#Gallery(Context, AttributeSet, int)}.
	 * @param attrs See {@link Gallery#Gallery(Context, AttributeSet, int)}.
	 * @param defStyle See {@link Gallery#Gallery(Context, AttributeSet, int)}.
	 */
	public CoverflowGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.camera = new Camera();

		initGallery();
	}

	/**
	 * Initializer
	 */
	private void initGallery() {
		setStaticTransformationsEnabled(true);
	}

	/**
	 * Get Draw Mode Type
	 * 
	 * @return Draw Mode
	 */
	public int getType() {
		return type;
	}

	/**
	 * Set Draw Mode Type
	 * 
	 * @param type
	 * Draw Mode
	 */
	public void setType(int type) {
		// An unknown type keeps the current spacing and is drawn flat.
		this.type = type;
		
		if (this.type == TransformType.TYPE_FLAT) {
			setSpacing(SPACING_NORMAL);
		}
		else if (this.type == TransformType.TYPE_COVERFLOW) {
			setSpacing(SPACING_OVERLAP);
		}
		else if (this.type == TransformType.TYPE_ROTATE) {
			setSpacing(SPACING_WIDE);
		}
	}

	/**
	 * Get the Maximum Rotation Degree
	 * 
	 * @return Maximum rotation degree
	 */
	public int getMaxRotationAngle() {
		return maxRotationAngle;
	}

	/**
	 * Set the Maximum Rotation Degree
	 * 
	 * @param maxRotationAngle
	 * Maximum rotation degree
	 */
	public void setMaxRotationAngle(int maxRotationAngle) {
		this.maxRotationAngle = maxRotationAngle;
	}

	/**
	 * Get the Maximum Z Depth
	 * 
	 * @return Maximum Z Depth
	 */
	public int getMaxZoom() {
		return maxZoom;
	}

	/**
	 * Set the Maximum Z Depth
	 * 
	 * @param maxZoom
	 * Maximum Z Depth
	 */
	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}

	/**
	 * Get Draw Center X Coordinate of Gallery View
	 * 
	 * @return Draw Center X Coordinate
	 */
	private int getCenterOfCoverflow() {
		// Horizontal center of the area inside the padding, e.g. width 500 with padding 20 and 30
		// gives 225 + 20 = 245.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	/**
	 * Get Draw Center X Coordinate
	 * 
	 * @param view
	 * A view derive from {@link View}
	 * 
	 * @return Draw Center X Coordinate
	 */
	private static int getViewCenter(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	/* (non-Javadoc)
	 * @see android.widget.Gallery#getChildStaticTransformation(android.view.View, android.view.animation.Transformation)
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		boolean result = false;
		
		if (type == TransformType.TYPE_FLAT)
		{
			// Draw as normal view
			result = super.getChildStaticTransformation(child, t);
		}
		else if (type == TransformType.TYPE_COVERFLOW)
		{
			// Draw with coverflow animation effect
			result = applyCoverflowTransform(child, t);
		}
		else if (type == TransformType.TYPE_ROTATE)
		{
			// Draw as 3D carousel
			result = applyRotationTransform(child, t);
		}
		else
		{
			// Unknown type: draw as normal view
			result = super.getChildStaticTransformation(child, t);
		}

		return result;
	}

	/**
	 * Apply Coverflow Effect.
	 * 
	 * @param child
	 * A view derive from {@link View}
	 * @param t
	 * A transformation interface. See {@link Transformation}
	 * 
	 * @return Successful to draw
	 */
	private boolean applyCoverflowTransform(View child, Transformation t) {
		int width = child.getWidth();
		int center = getCenterOfCoverflow();
		int childLeft = child.getLeft();
		int childCenter = childLeft + width / 2;
		int mMaxTranslation = 120;

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		// Distance from the center measured in child widths: a child centered 150 px away with
		// width 100 gives 1.5.
		float distance = Math.abs((float) (center - childCenter) / width);

		camera.save();

		final Matrix matrix = t.getMatrix();
		// With 1.5 and a limit of 120 this pushes the child 180 back along z; the value is not
		// capped.
		float z = (float) (distance * (double) mMaxTranslation);

		camera.translate(0.0f, 0.0f, z);
		camera.getMatrix(matrix);

		// Moves the pivot to the child's center.
		matrix.preTranslate(-(width / 2), -(child.getHeight() / 2));
		matrix.postTranslate(width / 2, child.getHeight() / 2);

		camera.restore();

		return true;
	}

	/**
	 * Apply Rotation Draw Effect.
	 * 
	 * @param child
	 * A view derive from {@link View}
	 * @param t
	 * A transformation interface. See {@link Transformation}
	 * 
	 * @return Successful to draw
	 */
	private boolean applyRotationTransform(View child, Transformation t) {
		int childCenter = getViewCenter(child);
		int width = child.getWidth();

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		// centerX is only set in onSizeChanged, so it is 0 until the first layout.
		if (childCenter == centerX) {
			// Rotation mode casts every child to ImageView; other child types throw.
			applyRotation((ImageView) child, t, 0);
		} else {
			// An offset of half a width with a limit of 75 gives 37 degrees after truncation; it
			// is capped at 75 below.
			int rotationAngle = (int) ((float) (centerX - childCenter) / width * maxRotationAngle);

			if (Math.abs(rotationAngle) > maxRotationAngle) {
				rotationAngle = rotationAngle < 0 ? -maxRotationAngle : maxRotationAngle;
			}

			applyRotation((ImageView) child, t, rotationAngle);
		}

		return true;
	}

	/**
	 * Callback when the view size is changed
	 * 
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		centerX = getCenterOfCoverflow();

		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Apply Rotation Effect.
	 * 
	 * @param child
	 * A view derive from {@link ImageView}
	 * @param t
	 * A transformation interface. See {@link Transformation}
	 * 
	 * @input rotationAngle
	 * A rotation angle 
	 */
	private void applyRotation(ImageView child, Transformation t, int rotationAngle) {
		camera.save();

		final Matrix imageMatrix = t.getMatrix();

		// Uses the layout params size, not the measured size, so explicit pixel sizes are
		// expected; negative MATCH_PARENT or WRAP_CONTENT values give a wrong pivot.
		final int imageHeight = child.getLayoutParams().height;
		final int imageWidth = child.getLayoutParams().width;
		final int rotation = Math.abs(rotationAngle);

		// Every child starts 100 units back; near-center children then move forward by the zoom
		// below.
		camera.translate(0.0f, 0.0f, 100.0f);

		if (rotation < maxRotationAngle) {
			// With maxZoom -120: 0 degrees gives -120, 40 degrees gives -60; at the full angle no
			// zoom is added.
			float zoomAmount = (float) (maxZoom + rotation * 1.5);

			camera.translate(0.0f, 0.0f, zoomAmount);
		}

		camera.rotateY(rotationAngle);
		// Shifts the child sideways by one pixel per degree, toward the center.
		camera.translate(-rotationAngle, 0.0f, 0.0f);

		camera.getMatrix(imageMatrix);
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));

		camera.restore();
	}

	/**
	 *  Draw Mode
	 */
	public interface TransformType {
		
		/** Normal draw mode */
		public static final int TYPE_FLAT = 0;
		
		/** Coverflow draw mode */
		public static final int TYPE_COVERFLOW = 1;
		
		/** Rotation draw mode */
		public static final int TYPE_ROTATE = 2;
	}

}
