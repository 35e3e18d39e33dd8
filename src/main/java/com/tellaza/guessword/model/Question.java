/*
 * Holds one question row as DBHelper.query builds it: the row id, a picture name, three answer
 * strings and an explanation. Every field is set only in the constructor and read through getters,
 * so an instance does not change after it is made.
 */
package com.tellaza.guessword.model;

/** One question: its picture, its answers and the explanation shown when it is solved. */
public class Question {

	private int id;
	private String pic;
	private String answer1;
	private String answer2;
	private String answer3;
	private String explain;

	public Question(int id, String pic, String answer1, String answer2, String answer3, String explain) {
		this.id = id;
		this.pic = pic;
		this.answer1 = answer1;
		this.answer2 = answer2;
		this.answer3 = answer3;
		this.explain = explain;
	}

	public int getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public String getAnswer1() {
		return answer1;
	}

	public String getAnswer2() {
		return answer2;
	}

	public String getAnswer3() {
		return answer3;
	}

	public String getExplain() {
		return explain;
	}
}
