package com.lanbefen.minddz.cmge.net;

/**
 * One of the three places at a Table: its number, whether it is taken, and by whom.
 */
public class Seat {

	private int seat_no;
	private boolean occupied;
	private Player player;

	public int getSeat_no() {
		return seat_no;
	}
	public void setSeat_no(int seat_no) {
		this.seat_no = seat_no;
	}
	public boolean getOccupied() {
		return occupied;
	}
	public void setOccupied(boolean occupied) {
		this.occupied = occupied;
	}
	public Player getPlayer() {
		return player;
	}
	public void setPlayer(Player player) {
		this.player = player;
	}
}
