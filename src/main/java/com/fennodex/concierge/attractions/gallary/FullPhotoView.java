package com.fennodex.concierge.attractions.gallary;

/**
 * The attraction, night-life and restaurant galleries' photo pager: the same extras as the hotel one.
 */
public class FullPhotoView extends com.fennodex.hoteldetailtab.adapter.FullPhotoView {
}
