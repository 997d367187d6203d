package com.fennodex.mapview;

/**
 * One step of a route: the instruction, its length in metres and where it starts.
 */
public class Segment {

	public String instruction;
	public int distance;
	public double latitude, longitude;
}
