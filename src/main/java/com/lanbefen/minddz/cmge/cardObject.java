/*
 * Holds one reading of a play (its type code, card bytes and length), with a hex dump for display
 * and a laizi position check.
 */
package com.lanbefen.minddz.cmge;

public class cardObject {
	public int nType;	// card type
	public byte[] chCard;	// card value    
	public short nLen;
	public String toString()
	{
		String result;
		result="nType="+nType+"\nnlen="+nLen+"\nchCard:{";
		try{
		for(int i=0;i<chCard.length-1;i++)
		{
			result+=Integer.toHexString(chCard[i])+",";
		}
		result+=Integer.toHexString(chCard[chCard.length-1])+"}";
		}catch(Exception e)
		{}
		return result;
	}
	public boolean isLaizi(int index)	{
		// Indices outside 0..nLen-1 give false; a byte above 0x40 marks a laizi standing in for a
		// face.
		return ((index>=0 && index<nLen && chCard[index]>0x40));
	}
}
