// Stand-in for the cocos2d engine's sprite: an asset image (or a rect of it) sized from the image file.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * The content size is the pixel size of the image, read from its PNG or JPEG header in the
 * assets of the attached view. An image that cannot be read gives a blank sprite of size 0 and
 * the log line "missing image: PATH".
 */
public class CCSprite extends CCNode {
	private static final HashMap<String, CGSize> sizes_ = new HashMap<String, CGSize>();

	protected String imagePath_;
	/** The shown part of the image, origin at its top left. */
	protected CGRect textureRect_ = CGRect.make(0, 0, 0, 0);
	protected boolean flipX_, flipY_;

	public CCSprite() {
		anchorPoint_.x = anchorPoint_.y = 0.5f;
	}

	public CCSprite(String assetPath) {
		this();
		CGSize s = imageSize(assetPath);
		if (s != null)
			show(assetPath, CGRect.make(0, 0, s.width, s.height));
	}

	public CCSprite(Bitmap image) {
		this();
		show(null, CGRect.make(0, 0, image.getWidth(), image.getHeight()));
	}

	public CCSprite(CCSpriteFrame frame) {
		this();
		show(frame.imagePath_, frame.rect_);
	}

	public static CCSprite sprite(String assetPath) {
		return new CCSprite(assetPath);
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		return new CCSprite(frame);
	}

	private void show(String path, CGRect rect) {
		imagePath_ = path;
		textureRect_ = CGRect.make(rect.origin, rect.size);
		contentSize_ = CGSize.make(rect.size.width, rect.size.height);
	}

	/** The asset path of the shown image; null for a blank sprite. */
	public String getImagePath() {
		return imagePath_;
	}

	public void setTextureRect(CGRect rect) {
		show(imagePath_, rect);
	}

	public CGRect getTextureRect() {
		return CGRect.make(textureRect_.origin, textureRect_.size);
	}

	public CCSpriteFrame displayedFrame() {
		return new CCSpriteFrame(imagePath_, textureRect_);
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		show(frame.imagePath_, frame.rect_);
	}

	public void setDisplayFrameMy(CCSpriteFrame frame) {
		setDisplayFrame(frame);
	}

	public void setFlipX(boolean b) {
		flipX_ = b;
	}

	public void setFlipY(boolean b) {
		flipY_ = b;
	}

	private static CGSize imageSize(String path) {
		CGSize s = path == null ? null : sizes_.get(path);
		if (s != null)
			return s;
		View view = CCDirector.sharedDirector().getOpenGLView();
		if (path != null && !path.isEmpty() && view != null) {
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(view.getContext().getAssets().open(path)))) {
				s = readSize(in);
			} catch (IOException e) {
				s = null;
			}
		}
		if (s == null) {
			Log.e("cocos2d", "missing image: " + path);
			return null;
		}
		sizes_.put(path, s);
		return s;
	}

	/** From a PNG's IHDR chunk or a JPEG's start-of-frame segment; null for other data. */
	private static CGSize readSize(DataInputStream in) throws IOException {
		int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
		if (b0 == 0x89 && b1 == 'P') {
			in.skipBytes(14); // rest of the signature, IHDR length and type
			return CGSize.make(in.readInt(), in.readInt());
		}
		if (b0 != 0xFF || b1 != 0xD8)
			return null;
		while (true) {
			int m = in.readUnsignedByte();
			if (m != 0xFF)
				continue;
			do
				m = in.readUnsignedByte();
			while (m == 0xFF);
			if (m == 0xD8 || m == 0x01 || (m >= 0xD0 && m <= 0xD7))
				continue;
			int len = in.readUnsignedShort();
			if (m >= 0xC0 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC) {
				in.readUnsignedByte(); // sample precision
				int h = in.readUnsignedShort();
				return CGSize.make(in.readUnsignedShort(), h);
			}
			in.skipBytes(len - 2);
		}
	}
}
