/*
 * Models one animated drop for a live wallpaper scene: the constructor picks one of two
 * seven-frame image sets, a random speed and a random start point. handleFalling moves the drop
 * each tick while stepping its frame index, and sends it back to its start row once it passes
 * heightBound. handleTouched pushes the drop away from a touch point with a shrinking step, and
 * through setAlpha it sets the alpha of a Paint shared by every drop. draw decodes the frame for
 * the current index and paints it at x, y.
 */
package today.live_wallpaper.twins_photo_editor.wallpaper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.Random;

import today.live_wallpaper.twins_photo_editor.R;

public class FallingDrop {
	/**
	 * Decoded once from frame 0 at construction; its width and height set heightBound, the touch
	 * centre and the upward wrap point.
	 */
	private Bitmap bitmap;
	private float rawX, rawY, x, y, speedY;
	private int heightBound, width, height;
	private float xOffset, bounceOffset;
	private boolean touched;
	private boolean isFalling;
	Resources resources;
	int[] dropImageIds;
	/**
	 * Static, so an alpha set by one drop, in the constructor or in setAlpha, applies to all
	 * drops.
	 */
	static Paint paint = new Paint();
	public int counterWaterDrop = 0;
	int imageIndex = 0;

	public FallingDrop(Resources resources, int width, int height, String dropSelection) {

		this.resources = resources;



		// Drop style is selected by "0" or "1"
		if (dropSelection.equals("0")) {
			// First set of drop images
			dropImageIds = new int[] { R.drawable.firstfallin_drop1,
					R.drawable.firstfallin_drop2, R.drawable.firstfallin_drop3,
					R.drawable.firstfallin_drop4, R.drawable.firstfallin_drop5,
					R.drawable.firstfallin_drop6, R.drawable.firstfallin_drop7 };
		} else if (dropSelection.equals("1")) {
			// Second set of drop images
			dropImageIds = new int[] { R.drawable.secondfallin_drop1,
					R.drawable.secondfallin_drop2, R.drawable.secondfallin_drop3,
					R.drawable.secondfallin_drop4, R.drawable.secondfallin_drop5,
					R.drawable.secondfallin_drop6, R.drawable.secondfallin_drop6 };
		}



		// dropSelection must be "0" or "1"; any other value leaves dropImageIds null and this
		// decode throws. imageIndex is still 0 here, so the first frame is used.
		Bitmap bit = BitmapFactory.decodeResource(resources, dropImageIds[getImageIndex()]);
		Random rand = new Random();
		// Speed lies in [1, 4) pixels per tick.
		speedY = rand.nextFloat() * 3 + 1;
		bitmap = Bitmap.createScaledBitmap(bit, bit.getWidth(), bit.getHeight(),
				true);
		// x lies in [1, width + 1) and y in [0, height); rawY is kept as the row the drop returns
		// to after falling past the bound.
		rawX = (rand.nextFloat() * width) + 1;
		x = rawX;
		rawY = rand.nextFloat() * height;
		y = rawY;
		// Twice the screen height plus the drop height, e.g. 800 and 40 give 1640, so drops fall
		// well below the screen before wrapping.
		heightBound = height + height + bitmap.getHeight();
		bounceOffset = 8;
		touched = false;

		// Maps [0, 3) onto [-1.5, 1.5), e.g. 2.1 becomes -0.9.
		xOffset = rand.nextFloat() * 3;

		if (xOffset >= 1.5) {
			xOffset -= 3;
		}

		paint.setAlpha(255);
	}

	public void draw(Canvas canvas, Paint paint) {
		// The frame is decoded anew on each call so the drawn image follows imageIndex; no Paint
		// is passed to drawBitmap.
		Bitmap bit = BitmapFactory.decodeResource(resources,
				dropImageIds[getImageIndex()]);
		canvas.drawBitmap(bit, x, y, null);
		Log.d("bit", getImageIndex() + "");
	}

	/**
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getImageIndex() {
		return imageIndex;
	}

	/**
	 * @return the speedY
	 */
	public float getSpeedY() {
		return speedY;
	}

	/**
	 * @return the x
	 */
	public float getX() {
		return x;
	}

	/**
	 * @return the y
	 */
	public float getY() {
		return y;
	}

	public void handleFalling(boolean isFalling) {
		this.isFalling = isFalling;
		if (isFalling) {
			System.out.println("Entereddddddddd");
			y += speedY;
			// counterWaterDrop grows by 2 per call and the frame advances once it exceeds 5: from
			// 0 that happens on the fourth call, then on every third call, since the reset to 0 is
			// followed by +2. The index stops at 6, the last of the seven frames.
			if (counterWaterDrop > 5) {
				System.out.println("eeeeeeeeeeeeeeeeeeeee");
				setImageIndex(getImageIndex() + 1);
				Log.e("image number", getImageIndex() + "");
				if (getImageIndex() >= 6) {
					setImageIndex(6);

				}
				counterWaterDrop = 0;
			}
			counterWaterDrop += 2;
			// Past the bound the drop restarts at its start row with frame 0.
			if (y >= heightBound) {
				y = rawY;
				setImageIndex(0);
			}

		} else {
			System.out.println("nottttttttt");

			// When not falling the drop rises, and it reappears at heightBound once it is fully
			// above the top edge.
			y -= speedY;
			if (y <= -bitmap.getHeight())
				y = heightBound;
		}
	}

	public void handleTouched(float i, float j) {
		float blX = x + bitmap.getWidth() / 2.0F; // Horizontal location of center
												// of drop
		float blY = y + bitmap.getHeight() / 2.0F; // Vertical location of center
												// of drop

		if (blX <= i) {
			// A touch at or right of the centre pushes the drop left, otherwise right; a touch at
			// or below the centre pushes it up, otherwise down.
			x -= bounceOffset;
			y = blY <= j ? y - bounceOffset : y + bounceOffset;
		} else {
			x += bounceOffset;
			y = blY <= j ? y - bounceOffset : y + bounceOffset;
		}

		setAlpha();

		// The step decays by 10% per call: from 8 it falls below 1 on the 20th call (8 × 0.9^20 ≈
		// 0.97), which resets it and clears touched to end the bounce.
		bounceOffset *= 0.9;
		if (bounceOffset < 1) {
			bounceOffset = 8;
			touched = false;
		}

	}

	/**
	 * @return the touched
	 */
	public boolean isTouched() {
		return touched;
	}

	public void setAlpha() {
		// Bands use integer division of heightBound: with 1640, y up to 820 gives alpha 25, up to
		// 1093 gives 50, up to 1230 gives 75, up to 1312 gives 100 and up to 1366 gives 125.
		if (y <= heightBound / 2) {
			paint.setAlpha(25);
		} else if (y > heightBound / 2 && y <= heightBound * 2 / 3) {
			paint.setAlpha(50);
		} else if (y > heightBound * 2 / 3 && y <= heightBound * 3 / 4) {
			paint.setAlpha(75);
		} else if (y > heightBound * 3 / 4 && y <= heightBound * 4 / 5) {
			paint.setAlpha(100);
		} else if (y > heightBound * 4 / 5 && y <= heightBound * 5 / 6) {
			paint.setAlpha(125);
		} else if (y > heightBound * 5 / 6 && y <= heightBound * 5 / 7) {
			paint.setAlpha(150);
		} else if (y > heightBound * 6 / 7 && y <= heightBound * 5 / 8) {
			paint.setAlpha(190);
		} else if (y > heightBound * 7 / 8 && y <= heightBound * 5 / 9) {
			paint.setAlpha(225);
		} else
			paint.setAlpha(0);

	}

	/**
	 * @param bitmap
	 *            the bitmap to set
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setImageIndex(int p) {
		imageIndex = p;

	}

	/**
	 * @param speedY
	 *            the speedY to set
	 */
	public void setSpeedY(float speedY) {
		this.speedY = speedY;
	}

	/**
	 * @param touched
	 *            the touched to set
	 */
	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	/**
	 * @param x
	 *            the x to set
	 */
	public void setX(float x) {
		this.x = x;
	}

	/**
	 * @param y
	 *            the y to set
	 */
	public void setY(float y) {
		this.y = y;
	}

}
