/*
 * Holds three average merchant scores, for quality, weight and comments, as boxed Integers. A
 * score absent from the data stays null rather than zero, so callers must check for null before
 * unboxing.
 */
package com.dordato.hxapp.client.bean;

public class AppMerchantComentScore{
	private Integer avgqualityScore;
	private Integer avgweightScore;
	private Integer avgcommentScore;
	public Integer getAvgqualityScore() {
		return avgqualityScore;
	}
	public void setAvgqualityScore(Integer avgqualityScore) {
		this.avgqualityScore = avgqualityScore;
	}
	public Integer getAvgweightScore() {
		return avgweightScore;
	}
	public void setAvgweightScore(Integer avgweightScore) {
		this.avgweightScore = avgweightScore;
	}
	public Integer getAvgcommentScore() {
		return avgcommentScore;
	}
	public void setAvgcommentScore(Integer avgcommentScore) {
		this.avgcommentScore = avgcommentScore;
	}
}
