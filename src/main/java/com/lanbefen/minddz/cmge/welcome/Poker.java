/*
 * Builds a card sprite from a packed value: the high bits pick the suit via getType and the low
 * four bits the rank via getNumber. init layers a suit image and a rank image on a face image, and
 * the no-argument constructor shows only the back. createBitmap is a separate helper that copies
 * one bitmap and draws another centered at a point on it.
 */
package com.lanbefen.minddz.cmge.welcome;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanbefen.minddz.cmge.resource;

import java.util.Random;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Poker extends CCSprite {
	public static final int type_back = -1;
	public static final int type_heitao = 1;
	public static final int type_hongtao = 2;
	public static final int type_heihua=3;
	public static final int type_fangkuai = 4;
	public static final int type_wang = 5;

	int number;
	int type;

	CCSprite typeSprite = null;
	CCSprite numberSprite = null;

	/**
	 * A rank above 13 means a joker; otherwise rawType 0 to 3 maps to suit 4 to 1.
	 */
	public static int getType(int rawType, int rawNumber) {
		if (rawNumber > 13) {
			return type_wang;
		} else {
			return 4 - rawType;
		}
	}

	/**
	 * Only the joker ranks change: 0x3E decodes to type_wang with number 2, and 0x21 to suit 2
	 * with number 1.
	 */
	public static int getNumber(int number) {
		if (number == 14) {
			number = 2;
		} else if (number == 15) {
			number = 1;
		}
		return number;
	}

	public static Poker create(int pokerValue) {
		int type = getType(pokerValue >> 4, pokerValue & 0xf);
		int number = getNumber(pokerValue & 0xf);
		return create(type, number);
	}

	public static Poker createByRandom() {
		Random r = new Random(System.currentTimeMillis());
		int type = r.nextInt(4) + 1;
		int number;

		// A joker comes up with chance 2 in 54 and then gets number 1 or 2; otherwise suit 1 to 4
		// and rank 1 to 13.
		if (r.nextInt(54) < 2) {
			type = type_wang;
			number = r.nextInt(2) + 1;
		} else {
			number = r.nextInt(13) + 1;
		}

		return new Poker(type, number);
	}

	public Poker(int type, int number) {
		super(resource.machine_poker_face);
		init(type, number);
	}

	public Poker() {
		super(resource.machine_poker_back);

	}

	private void init(int type, int number) {
		this.type = type;
		this.number = number;

		CGPoint numPos = CGPoint.make(25, 90);

		String numFileName = "";

		// Even suits use the A_ digits, odd suits below type_wang use B_, and jokers use C_ with
		// the rank at (15, 60).
		if (type % 2 == 0) {
			numFileName = "poker/A_";
		} else if (type < type_wang) {
			numFileName = "poker/B_";
		} else {
			numFileName = "poker/C_";
			numPos = CGPoint.make(15, 60);
		}

		if (type != type_wang) {
			typeSprite = CCSprite.sprite("poker/type_"
					+ type + ".png");

			typeSprite.setPosition(CGPoint.make(numPos.x, numPos.y - 40));
			this.addChild(typeSprite);
		} else {
			// Jokers get one centered image chosen by number instead of a small suit mark.
			typeSprite = CCSprite
					.sprite("poker/type_C_" + number
							+ ".png");
			typeSprite.setPosition(getContentSize().width/2,getContentSize().height/2);
			this.addChild(typeSprite);
			
		}

		numberSprite = CCSprite.sprite(numFileName
				+ number + ".png");
		numberSprite.setPosition(numPos);
		this.addChild(numberSprite);

	}

	public void replacePoker(int pokerValue) {
		int type = getType(pokerValue >> 4, pokerValue & 0xf);
		int number = getNumber(pokerValue & 0xf);

		// Old children are removed first so the new suit and rank images do not stack on the
		// previous ones.
		this.removeAllChildren(true);
		init(type, number);
	}

	public static Poker create(int type, int number) {
		// type_back ignores number and returns a card showing the back.
		if (type == type_back) {
			return new Poker();
		} else {
			return new Poker(type, number);
		}
	}

	public static Bitmap createBitmap(Bitmap src, Bitmap watermark, CGPoint pos) {
		// Returns null only when src is null; watermark is dereferenced unchecked.
		if (src == null) {
			return null;
		}

		int w = src.getWidth();
		int h = src.getHeight();
		int ww = watermark.getWidth();
		int wh = watermark.getHeight();
		// create the new blank bitmap
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);
		// draw src into
		cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
		// draw watermark into
		float left = pos.x - ww / 2;
		// pos.y counts from the bottom; e.g. h 100, pos.y 30, watermark height 20 gives top 60, so
		// the watermark is centered 30 above the bottom.
		float top = h - (pos.y + wh / 2);
		cv.drawBitmap(watermark, left, top, null);// 以pos为中心画入水印
		// save all clip
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();
		return newb;
	}
}
