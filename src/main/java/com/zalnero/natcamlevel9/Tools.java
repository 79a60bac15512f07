/*
 * Helpers for the hacker effect: random in-place shuffles of int and String arrays, and a builder
 * of 40 strings made from the current time.
 */
package com.zalnero.natcamlevel9;

import anywheresoftware.b4a.keywords.DateTime;

import java.util.Random;

public class Tools {	
	 /**
	  * Shuffles the array in place and returns the same array.
	  */
	 public static final int[] ShuffleIntArray(int[] arr){
   		Random RND= new Random();
        	// Walking down from the last index, each slot swaps with a random one at or below it:
        	// for length 3, i=2 picks j in 0..2, then i=1 picks j in 0..1. Empty and one-element
        	// arrays come back unchanged.
        	for (int i=arr.length-1;i>0;i--){
                int j = RND.nextInt(i+1);
                int k = arr[j];
                arr[j] = arr[i];
                arr[i] = k;
            }
       return arr;
	 }
	 public static final String[] ShuffleStringArray(String[] arr){
	   		Random RND= new Random();
	        	for (int i=arr.length-1;i>0;i--){
	                int j = RND.nextInt(i+1);
	                String k = arr[j];
	                arr[j] = arr[i];
	                arr[i] = k;
	            }
	       return arr;
		 }
	 
	 public static String[] GenerateHackerString(){
		 String[] str = new String[40];
		 for(int i=0; i<40;i++){
			 // Each string joins five separate reads of DateTime.getNow(), which can differ if the
			 // clock moves between them.
			 str[i] = String.valueOf(DateTime.getNow())+
					 String.valueOf(DateTime.getNow())+
					 String.valueOf(DateTime.getNow())+
					 String.valueOf(DateTime.getNow())+
					 String.valueOf(DateTime.getNow());
		 }
	return str;
	 }
		
	}
