/*
 * Prints OK when run as a standalone program.
 */
package com.elrevia.wenchang.view;

public class Test {
	
	public static void main(String[] args) {
		System.out.println("OK");
	}
	
}
