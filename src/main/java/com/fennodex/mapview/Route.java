package com.fennodex.mapview;

import java.util.ArrayList;
import java.util.List;

/**
 * A route of the Directions API: its summary, total distance in metres and steps.
 */
public class Route {

	public String summary;
	public int distance;
	public final List<Segment> segments = new ArrayList<Segment>();
}
