package com.lanbefen.minddz.cmge.rankings;

/**
 * One ranking row: rank, player name, the ranked value as shown, and the extra column (expr).
 */
public class rankingData {
	public int rank;
	public String name;
	public String content;
	public String expr = "";

	public rankingData(int rank, String name, String content) {
		this.rank = rank;
		this.name = name;
		this.content = content;
	}

	public rankingData(int rank, String name, String content, String expr) {
		this(rank, name, content);
		this.expr = expr;
	}
}
