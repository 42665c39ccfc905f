package com.lanbefen.minddz.cmge.welcome;

import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A vertical reel that scrolls poker sprites down through the layer's centre. It speeds up during
 * the first ACC_TIME seconds of DURATION and slows down during the last DEACC_TIME seconds.
 */
public class ScrollingPoker extends CCLayer {

	static final float DURATION = 6;
	static final float VELOCITY_MIN = 150;
	static final float VELOCITY_MAX = 1000;
	/**
	 * Starting at VELOCITY_MIN with ACC 1000, the reel reaches VELOCITY_MAX after about 0.85 s,
	 * inside the one-second acceleration window.
	 */
	static final float ACC = 1000;
	static final float DEACC = 450;
	static final float ACC_TIME = 1;
	static final float DEACC_TIME = 2;

	float duration = DURATION;
	float velocity = VELOCITY_MIN;
	float padding_y = 25;

	Poker currSprite = null;
	Poker downSprite = null;
	Poker endSprite = null;
	Poker desPoker = null;
	float deacc = DEACC;

	CGSize cellSize;

	private boolean isScrolling = false;

	/**
	 * Constructor
	 * @param size
	 *           layer's size
	 */
	public ScrollingPoker(int poker, CGSize size) {
		this.setContentSize(size);
		reset();
	};

	public void reset() {
		// An idle reel redraws at 30 frames per second; start() raises this to 50 and over()
		// lowers it again.
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 30.0f);
		this.removeAllChildren(true);
		currSprite = null;
		endSprite = null;
		desPoker = null;
		duration = DURATION;
		isScrolling = false;
		this.unschedule("update");
		
		downSprite = Poker.create(Poker.type_back, 0); 
		this.addChild(downSprite);
		downSprite.setPosition(this.getContentSize().width / 2,
				this.getContentSize().height / 2);
		cellSize = downSprite.getContentSize();
		// The next sprite waits just above the top edge. A 200-point layer with 100-point cells
		// gives padding 50, so that sprite's centre sits at 100 + 100 + 50 = 250 and its bottom
		// edge at 200.
		padding_y = (this.getContentSize().height - cellSize.height) / 2;
	}
	
	public static ScrollingPoker create(int poker, CGSize size) {
		return new ScrollingPoker(poker, size);
	}

	public void start() {
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 50.0f);
		// create random sprite
		currSprite = Poker.createByRandom();
		currSprite.setPosition(this.getContentSize().width / 2, this
				.getContentSize().height / 2
				+ cellSize.height + padding_y);
		this.addChild(currSprite);
		// update(float) is found by name, so its name and signature must not change.
		this.schedule("update");
		isScrolling = true;
	}

	public void start(Poker des) {
		setDesPoker(des);
		start();
	}

	public void setDesPoker(Poker des) {
		this.desPoker = des;
		// The destination waits in the same slot above the top edge as the next random sprite; z
		// order 10 draws it above the reel sprites.
		desPoker.setPosition(this.getContentSize().width / 2, this
				.getContentSize().height / 2
				+ desPoker.getContentSize().height + padding_y);
		this.addChild(desPoker, 10);
	}

	public void setDesPoker(int poker) {
		Poker des = Poker.create(poker);
		setDesPoker(des);
	}

	public void update(float dt) {
		// At 150 points per second and a 0.02 s frame, each sprite moves 3 points.
		float dis = velocity * dt;
		float addedY = -1 * dis;

		if (downSprite == null) {
			// reset down to new poker
			downSprite = Poker.createByRandom();
			this.addChild(downSprite);
			downSprite.setPosition(this.getContentSize().width / 2, this
					.getContentSize().height / 2);
		}
		// move down poker
		downSprite.setPosition(downSprite.getPosition().x, downSprite
				.getPosition().y + addedY);

		if (currSprite == null) {
			// reset curr to new poker
			currSprite = Poker.createByRandom();
			this.addChild(currSprite);
			currSprite.setPosition(this.getContentSize().width / 2, this
					.getContentSize().height / 2
					+ cellSize.height + padding_y);
		}
		// move curr poker
		currSprite.setPosition(currSprite.getPosition().x, currSprite
				.getPosition().y + addedY);
		
		// check if curr poker has reached the middle area
		if (currSprite.getPosition().y <= this.getContentSize().height / 2) {
			// The stop sound plays on every cell change during the deceleration phase.
			if(duration < DEACC_TIME)
			{
				global.m.playEffect(resource.m_machine_slot_end);
			}
			
			// When the current sprite reaches the centre, the lower sprite is dropped, the current
			// one becomes the lower one and a new random sprite enters from above.
			Poker nextSprite = Poker.createByRandom();
			nextSprite.setPosition(this.getContentSize().width / 2, this
					.getContentSize().height / 2 + nextSprite.getContentSize().height
					+ padding_y);
			// move down sprite node
			this.removeChild(downSprite, true);
			downSprite = currSprite;
			currSprite = nextSprite;

			this.addChild(currSprite);
		}
		
		duration -= dt;

		// Once time runs out, the sprite that is current at that moment is fixed as endSprite, and
		// the reel keeps moving until it reaches the centre.
		if (duration <= 0) {
			// duration is over. then scrolling over.
			// check if the sprite reach the middle location.
			if (endSprite == null) {
				// no end sprite yet, so currSprite becomes the end sprite
				endSprite = currSprite;
			}

			if (endSprite.getPosition().y <= this.getContentSize().height / 2) {
				this.unschedule("update");
				if(desPoker != null)
				{
					//stop scrolling
					scrollToDesPoker("overForScroll");
				}
				else {
					// With no destination set, the grandparent node must implement
					// doFindGetDataFail.
					CCCallFunc callFunc = CCCallFunc.action(this.getParent()
							.getParent(), "doFindGetDataFail");
					this.runAction(callFunc);
				}
				
			}
		} else if (duration > (DURATION - ACC_TIME) && velocity < VELOCITY_MAX) {
			// acc
			velocity += ACC * dt;
		} else if (duration < DEACC_TIME && velocity > VELOCITY_MIN) {
			// deacc, the deceleration itself shrinks down to a floor of 10
			velocity -= deacc * dt;
			
			// over() restores deacc for the next spin.
			if (deacc <= 10) {
				deacc = 10;
			}
			else {
				deacc -= 0.1;
			}
			
			if (velocity < VELOCITY_MIN) {
				velocity = VELOCITY_MIN;
			}
		}
	}

	/**
	 * Moves the destination and endSprite down by one cell plus padding, so the destination lands
	 * at the centre. over() runs next, then the named selector on the grandparent if there is one.
	 */
	private void scrollToDesPoker(String selector) {
		if (desPoker != null) {
			float distance = desPoker.getContentSize().height + padding_y;
			// The move takes twice as long as at constant speed: 150 points at 150 points per
			// second gives 2 s.
			CCMoveBy moveBy = CCMoveBy.action(2 * distance / velocity, CGPoint
					.ccp(0, -distance));
			// if scrolling is over then calls this callback. I will reset some
			// fields in this callback method.
			CCCallFunc callFunc = CCCallFunc.action(this, "over");

			CCCallFunc callBack = null;
			if (this.getParent().getParent() != null && selector != null) {
				callBack = CCCallFunc.action(this.getParent().getParent(),
						selector);
			}

			// Each node gets its own action instance, so the destination runs a copy.
			desPoker.runAction(moveBy.copy());
			if (callBack == null) {
				endSprite.runAction(CCSequence.actions(moveBy, callFunc));
			} else {
				endSprite.runAction(CCSequence.actions(moveBy, callFunc,
						callBack));
			}
		}
	}
	
	/**
	 * Call this method to stop scrolling will show a destination poker. And then run its callback.
	 * @param pokerValue
	 *          int poker value
	 */
	public void stopScrolling(int pokerValue) {
		// Cuts the spin short and starts the final move onto the given poker at once; before an
		// end sprite is fixed, update() makes that move once the current sprite reaches the centre.
		// Does nothing while the reel is idle.
		if(isScrolling)
		{
			duration = 0;
			setDesPoker(Poker.create(pokerValue));
			if (endSprite != null) {
				this.unschedule("update");
				scrollToDesPoker("overForScroll");
			}
		}
		
	}
	
	/**
	 * Call this method to stop scrolling.
	 */
	public void stopScrolling() {
		if(isScrolling)
		{
			duration = 0;
			// Only the destination is set here; update() still finishes the spin once endSprite
			// reaches the centre.
			setDesPoker(Poker.create(Poker.type_back,0));
		}
		
	}
	
	public boolean isScrolling() {
		return isScrolling;
	}
	
	/**
	 * Returns the full configured spin time, not the time left.
	 */
	public float getDuration() {
		return DURATION;
	}

	/**
	 * call when the scrolling is over
	 */
	public void over() {
		global.m.playEffect(resource.m_machine_slot_run_stop);
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 30.0f);
		
		if (endSprite != null) {
			endSprite.stopAllActions();
			this.removeChild(endSprite, true);
		}
		endSprite = null;
		// The destination stays on screen as the new lower sprite, so the next spin scrolls it
		// away.
		downSprite = desPoker;
		desPoker = null;
		duration = DURATION;
		velocity = VELOCITY_MIN;
		deacc = DEACC;
		isScrolling = false;
	}

}
