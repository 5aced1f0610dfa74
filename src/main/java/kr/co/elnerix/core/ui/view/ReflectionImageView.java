package kr.co.elnerix.core.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 이미지 그림자 처리 클래스
 * 
 * @note 이미지 관련 작업은 가능하면 Background Thread에서 수행하여 UI Thread의 부하를 낮추면 성능이 좋아짐.
 */
public class ReflectionImageView extends ImageView {
	@SuppressWarnings("unused")
	private static final String TAG = ReflectionImageView.class.getSimpleName();

	public ReflectionImageView(Context context) {
		super(context);
	}

	public ReflectionImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReflectionImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		final Matrix matrix = new Matrix();
		final Paint paint = new Paint();
		final PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		final Canvas canvas = new Canvas();

		Drawable original = getDrawable();

		//
		// 기존 이미지가 있는 경우, 기존 이미지를 제거함.
		// Image Drawable Leak 현상을 예방하기 위해서 명시적으로 해야함.
		//
		if (original != null) {
			// 현재 이미지가 BitmapDrawable으로 생성 되었다면 Bitmap을 Recycle 함.
			if (original instanceof BitmapDrawable) {
				// The previous bitmap is recycled even if it is still used elsewhere, so a
				// drawable passed in must not be shared.
				Bitmap originalBitmap = ((BitmapDrawable) original).getBitmap();
				originalBitmap.recycle();
			}
		}

		// 이미지 Drawable 이 Bitmap Drawable 인 경우에만 이미지에 그림자를 추가.
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			// Source Image Bitmap
			Bitmap sourceImage = bitmapDrawable.getBitmap();
			int width = sourceImage.getWidth();
			int height = sourceImage.getHeight();
			int colorTop = 0x70FFFFFF; // 그라디언트 시작점 색상
			int colorBottom = 0x00FFFFFF; // 그라디언트 끝점 색상

			// Source Image 의 그림자를 같이 표시해야 하므로 세로 사이즈는 x 2
			Bitmap reflectionImage = Bitmap.createBitmap(width, (height * 2), sourceImage.getConfig());

			// 그림자 처리할 비트맵과 연결된 캔버스
			canvas.setBitmap(reflectionImage);
			// 캔버스 그리기와 관련된 각종 설정
			// 이미지 매트릭스 초기화
			matrix.reset();
			// Source 이미지를 상단에 표시
			canvas.drawBitmap(sourceImage, matrix, null);
			// 하단에 표시할 그림자 처리를 위해 이미지를 y축을 뒤집고 y축 위치를 하단으로 이동
			matrix.postScale(1, -1);
			// Flipping maps rows to negative y; moving by twice the height puts the mirrored copy
			// in the lower half.
			matrix.postTranslate(0, (height * 2));
			canvas.drawBitmap(sourceImage, matrix, null);
			// 그림자 비트맵 처리를 위한 그라디언트 표시
			paint.setShader(new LinearGradient(0, (height), 0, (height / 2 + height), colorTop, colorBottom,
					Shader.TileMode.CLAMP));
			// DST_IN keeps the mirrored pixels only where the gradient is opaque, using its alpha
			// as a mask.
			paint.setXfermode(porterDuffXfermode);
			// 지정한 색으로 채우기
			canvas.drawRect(0, (height), (width), (height * 2), paint);

			super.setImageDrawable(new BitmapDrawable(getContext().getResources(), reflectionImage));
		}
		else {
			// BitmapDrawable이 아닐경우 그림자 체리를 하지 않음.
			super.setImageDrawable(drawable);
		}
	}

	/**
	 * Doubles the height so the reflection drawn below the image fits in a Gallery cell.
	 */
	public void setSizeWithReflection(int width, int height) {
		// 갤러리에서 반사 이미지를 보여주려면 레이아웃 관련 코드도 변경 해줘야 함
		setLayoutParams(new Gallery.LayoutParams(width, height * 2));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void setImageResource(int resId) {
		Drawable image = getContext().getResources().getDrawable(resId);
		// Bitmap 이미지 인 경우에만 그림자 드로잉함.
		if (image instanceof BitmapDrawable) {
			// Bitmap resources go through setImageDrawable so they get a reflection too.
			setImageDrawable(image);
		}
		else {
			super.setImageResource(resId);
		}
	}

}
