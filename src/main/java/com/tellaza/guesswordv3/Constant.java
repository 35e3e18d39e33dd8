package com.tellaza.guesswordv3;

public class Constant {

	/** The number of question groups in assets/questions.txt. */
	public static final int totalGroup = 2;
}
