/*
 * Draws a playing card as a cocos2d sprite. The static factory turns a server-style suit and face
 * into a face-up or face-down card: a base image plus child sprites for the digit and the suit
 * mark. It keeps the raw inputs in num, type and value for game logic. Wild-card (laizi) status is
 * read from the shared global game state, both when a card is drawn and in isLaizi.
 */
package com.lanbefen.minddz.cmge.game;

import com.peldevik.ddz.Card;
import com.lanbefen.minddz.cmge.util.global;

import java.util.Random;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class gamePokerSprite extends CCSprite{
	public int num;
	public int type;
	public int value;
	public int statu;
	
	public int getRealNum(){
		// The low four bits of value hold the face; for example, value 0x4B gives 11.
		return value & 0x0f;
	}
	public boolean isGreater(int number){
		// Faces 1 and 2 are lifted to 14 and 15 so they rank above the king, while num itself is
		// compared unchanged; isSmaller has no such lift, so it is not the mirror image of this
		// method.
		if(number < 3)
			number += 13;
		
		return (num - number) >= 0;
	}
	public boolean isSmaller(int number){
		return (num - number) <= 0;
	}
	
	public gamePokerSprite copy(){
		// Rebuilds the card from the stored raw inputs, so the copy uses the current global laizi
		// and has statu reset to 1 rather than the source's statu.
		return gamePokerSprite.pokerSpriteWithType(type, num, value);
	}
	
	public gamePokerSprite(String fileName){
		super(fileName);
	}
	public static gamePokerSprite pokerSpriteWithType(int thetype, int thenum, int value)
	{
		return pokerSpriteWithType(thetype, thenum, value, global.gGlobal.laizi);
	}
	public static gamePokerSprite pokerSpriteWithType(int thetype, int thenum, int value, int laizi)
	{	
		int oldThenum = thenum;
		int oldThetype = thetype;
		// Faces 14 and 15 become 1 and 2 for the image names; 16 and 17 are the two jokers, drawn
		// with type 5 and faces 2 and 1.
		if(thenum < 3 || thenum > 13)
		{
			if(thenum == 14)
			{
				thenum = 1;
			}else if(thenum == 15)
			{
				thenum = 2;
			}
		}
		if(thenum == 16)
		{
			thetype = 5;
			thenum = 2;
		}else if(thenum == 17)
		{
			thetype = 5;
			thenum = 1;
		}

		// Suit codes 0 to 3 are reversed into drawing types 4 to 1, and -1 becomes 0, the
		// face-down back; any other code, including the 5 set above, passes through unchanged.
		if(thetype == 0)
		{
			thetype = 4;
		}else if(thetype == 1)
		{
			thetype = 3;
		}else if(thetype == 2)
		{
			thetype = 2;
		}else if(thetype == 3)
		{
			thetype = 1;
		}else if(thetype == -1)
		{
			thetype = 0;
		}

		// The laizi check uses the remapped face, so a laizi of 1 matches an input face of 14;
		// jokers are never marked this way, but any value above 64 forces the wild look.
		if((laizi > 0  && laizi == thenum && thetype != 5) || (value > 64))
		{
			thetype = 6;
		}

		String fileName;
		if(thetype == 0)
		{
			fileName = "poker/B_dipai.png";
		}else{
			fileName = "poker/A_dipai.png";
		}
		
		gamePokerSprite ppokerSprite = new gamePokerSprite(fileName);
		// The unmapped inputs are kept so game logic sees the server's face and suit, not the
		// drawing codes.
		ppokerSprite.type = oldThetype;
		ppokerSprite.num = oldThenum;
		if(thetype != 0)
		{
			String numChar = "";
			CGPoint numPos = CGPoint.make(0, 0);
			// Example: input suit 0 with face 14 arrives here as type 4 face 1, which loads
			// A_1.png at (20,95) with type_4.png 40 points below it.
			if(thetype == 1 || thetype == 3){
				numChar = String.format("poker/B_%d.png", thenum);
				numPos = CGPoint.make(20, 95);
			}else if(thetype == 2 || thetype == 4){
				numChar = String.format("poker/A_%d.png", thenum);
				numPos = CGPoint.make(20, 95); 
			}else if(thetype == 5){
				numChar = String.format("poker/C_%d.png", thenum);
				numPos = CGPoint.make(10, 65); 
			}else if(thetype == 6){
				numChar = String.format("poker/D_%d.png", thenum);
				numPos = CGPoint.make(20, 95); 
			}

			if(thetype != 5)
			{
				CCSprite numBomSprite = CCSprite.sprite(String.format("poker/type_%d.png", thetype));
				numBomSprite.setPosition(CGPoint.make(numPos.x, numPos.y - 40));
				ppokerSprite.addChild(numBomSprite);
			}else
			{
				// Jokers get a larger corner picture anchored at the card's bottom-right; tag 10
				// lets other code find it.
				CCSprite numBomASprite = CCSprite.sprite(String.format("poker/type_C_%d.png", thenum));
				numBomASprite.setTag(10);
				numBomASprite.setPosition(CGPoint.make(ppokerSprite.getContentSize().width - (numBomASprite.getContentSize().width/2.0f), (numBomASprite.getContentSize().height/2.0f)));
				ppokerSprite.addChild(numBomASprite);
			}
			CCSprite numSprite = CCSprite.sprite(numChar);
			numSprite.setPosition(numPos);
			ppokerSprite.addChild(numSprite, 1);
		}

		ppokerSprite.statu = 1;
		ppokerSprite.value = value;
		return ppokerSprite;
	}
	
	public static gamePokerSprite createByRandom()
	{
		// Draws a number from 1 to 53 inclusive from a generator seeded with the current time.
		Random r = new Random(System.currentTimeMillis());
		Card card = new Card(r.nextInt(53) + 1);
		return pokerSpriteWithType(card.getSuit(),card.getFace(),card.getValue());
	}
	
	public static boolean isLaizi(int value)
	{
		return isLaizi(new Card(value));
	}
	
	public static boolean isLaizi(Card card)
	{
		boolean ret = false;
		if(global.gGlobal.hasLaizi())
		{
			// Either the previous or the current laizi face counts, and each one only when it is
			// positive.
			int num = card.getValue() & 0x0f;
			if(global.gGlobal.preLaizi > 0 && num == global.gGlobal.preLaizi)
			{
				ret = true;
			}else 
			{
				if(global.gGlobal.laizi > 0 && num == global.gGlobal.laizi)
				{
					ret = true;
				}
			}
		}
		return ret;
	}
}
