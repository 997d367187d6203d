/*
 * Plain data holder for list rows of three kinds: agenda entries, sponsors and events. Each kind
 * is filled by its own constructor, while the fields of the other kinds stay null. Getters and
 * setters read and write single fields with no checks or conversions. The only derived value is
 * the text form of the float passed to the sponsor and event constructors. The id has no setter,
 * so it is fixed once built, and the no-argument constructor leaves it 0 and everything else null.
 */
package com.fennodex.control;

public class DataListItem {

	private String SponserId;
	/**
	 * Free slot for any object a caller wants to attach; no constructor sets it.
	 */
	protected Object _tag;
	/**
	 * Numeric id from whichever constructor was used; kept apart from the text _eventId.
	 */
	protected int _id;
	protected String _name;
	/**
	 * Text form of a float, for example 4.5f is stored as "4.5" and 3f as "3.0".
	 */
	protected String _value;
	protected String _weekday;
	private String _organiser;
	private String _location;
	private String _eventId;
	private String _startDate;
	private String _endDate;
	private String _thumbimagesponser;
	private String _normalimagesponser;
	private String _currLatitude;
	private String _currLongitude;
	private String _disc;
	private String _accessCode;
	private String _eventlink;
	/**
	 * A boxed Boolean, so it stays null unless the event constructor or seteventaccessState sets
	 * it.
	 */
	private Boolean _accessStatus;
	private String _eventmainthumbimage;
	private String _eventmainnormalimage;
	private String _venue;
	private String _idvenue;
	private String _twitterId;
	private String _eventmainSponserName;
	private String _regStatus;
	private String _agendaplace;
	private String agendadateString;
	private String agendaendTime;
	private String agendastartTime;
	/**
	 * Sponsor image paths; the event constructor fills the separate _thumbimagesponser and
	 * _normalimagesponser fields instead.
	 */
	private String normalImagePath;
	private String thumbImagePath;

	private String SponserFacebookId;
	private String SponserLinkedInId;
	private String SponserTwitterId;

	public String getSponserFacebookId() {
		return SponserFacebookId;
	}

	public void setSponserFacebookId(String sponserFacebookId) {
		SponserFacebookId = sponserFacebookId;
	}

	public String getSponserLinkedInId() {
		return SponserLinkedInId;
	}

	public void setSponserLinkedInId(String sponserLinkedInId) {
		SponserLinkedInId = sponserLinkedInId;
	}

	public String getSponserTwitterId() {
		return SponserTwitterId;
	}

	public void setSponserTwitterId(String sponserTwitterId) {
		SponserTwitterId = sponserTwitterId;
	}



	/**
	 * Set only through setSponsorTypeName; no constructor fills it.
	 */
	private String SponserTypeName;

	public String getSponsorTypeName() {
		return this.SponserTypeName;
	}

	public void setSponsorTypeName(String SponserTypeName) {
		this.SponserTypeName = SponserTypeName;
	}



	/**
	 * Filled by the sponsor constructor with the same name it stores in _name.
	 */
	private String SponserName;

	public String getSponserName() {
		return this.SponserName;
	}

	public void setSponserName(String SponserName) {
		this.SponserName = SponserName;
	}

	public String getthumbImagePath() {
		return this.thumbImagePath;
	}

	public void setthumbImagePath(String thumbImagePath) {
		this.thumbImagePath = thumbImagePath;
	}

	public String getnormalImagePath() {
		return this.normalImagePath;
	}

	public void setnormalImagePath(String normalImagePath) {
		this.normalImagePath = normalImagePath;
	}

	private String SponserDescription;

	public String getSponserDescription() {
		return this.SponserDescription;
	}

	public void setSponserDescription(String SponserDescription) {
		this.SponserDescription = SponserDescription;
	}

	// constructor
	public DataListItem() {
	}

	/**
	 * Agenda constructor: fills id, name, place, date text and start and end times, and every
	 * sponsor and event field stays null.
	 */
	public DataListItem(int agendaId, String title, int if_rating,
			String agendaPlace, String agendaDate, String agendaDesc,
			String agendadateString, String agendaendTime,
			String agendastartTime) {
		_id = agendaId;

		_name = title;

		_agendaplace = agendaPlace;

		this.agendadateString = agendadateString;

		this.agendaendTime = agendaendTime;

		this.agendastartTime = agendastartTime;

	}

	public String getagendaplace() {
		return this._agendaplace;
	}

	public void setagendaplace(String agendaplace) {
		this._agendaplace = agendaplace;
	}

	public String getagendadateString() {
		return this.agendadateString;
	}

	public void setagendadateString(String agendadateString) {
		this.agendadateString = agendadateString;
	}

	public String getagendaendTime() {
		return this.agendaendTime;
	}

	public void setagendaendTime(String agendaendTime) {
		this.agendaendTime = agendaendTime;
	}

	public String getagendastartTime() {
		return this.agendastartTime;
	}

	public void setagendastartTime(String agendastartTime) {
		this.agendastartTime = agendastartTime;
	}

	/**
	 * Sponsor constructor: the value argument becomes text via String.valueOf. The name goes to
	 * both _name and SponserName, so getName and getSponserName agree until one of them is changed
	 * by its setter.
	 */
	public DataListItem(int sponserId, String name, float value,
			String SponserDescription, String normalImagePath,
			String thumbImagePath, String SponserFacebookId,
			String SponserLinkedInId, String SponserTwitterId, Boolean isMain) {
		_id = sponserId;
		_name = name;
		_value = String.valueOf(value);

		this.normalImagePath = normalImagePath;
		this.thumbImagePath = thumbImagePath;

		this.SponserDescription = SponserDescription;
		this.SponserName = name;

		this.SponserFacebookId = SponserFacebookId;
		this.SponserLinkedInId = SponserLinkedInId;
		this.SponserTwitterId = SponserTwitterId;

	}

	/**
	 * Event constructor: mind the argument order, where eventimagenormal comes before
	 * eventimagethmb and venueId comes after twitterId and the main sponsor name. The int eventId
	 * becomes _id, while the EventId text becomes _eventId.
	 */
	public DataListItem(int eventId, String eventTitle, float if_rating,
			String eventWeekDay, String eventOrganiser, String eventLocation,
			String EventId, String startdate, String enddate,
			String thumbimagesponser, String normalimagesponser,String currLatitude,String currLongitude,
			String discription,String accesscode,boolean accessstate,String eventlink,String eventimagenormal,String eventimagethmb,String eventvenue,String twitterId,String eventmainsponsername,String venueId,String regStatus) {
		_id = eventId;
		_name = eventTitle;
		_value = String.valueOf(if_rating);
		_weekday = eventWeekDay;

		_organiser = eventOrganiser;
		_location = eventLocation;
		_eventId = EventId;
		_startDate = startdate;
		_endDate = enddate;
		_thumbimagesponser = thumbimagesponser;
		_normalimagesponser = normalimagesponser;
		_currLatitude = currLatitude;
		_currLongitude = currLongitude;
		_disc = discription;
		_accessCode = accesscode;
		// The primitive argument is boxed, so an item built here never has a null access state.
		_accessStatus = accessstate;

		_eventlink = eventlink;

		_eventmainthumbimage = eventimagethmb;
		_eventmainnormalimage = eventimagenormal;

		_venue = eventvenue;
		_idvenue=venueId;
		_twitterId = twitterId;
		_eventmainSponserName = eventmainsponsername;
		_regStatus = regStatus;
		
	}

	public String getregStatus() {
		return this._regStatus;
	}

	public void setregStatus(String regStatus) {
		this._regStatus = regStatus;
	}

	public String geteventLink() {
		return this._eventlink;
	}

	public void seteventLink(String eventlink) {
		this._eventlink = eventlink;
	}
	public String geteventDiscription() {
		return this._disc;
	}

	public void seteventDiscription(String discriptio) {
		this._disc = discriptio;
	}
	/**
	 * Unboxes _accessStatus into a primitive, which throws NullPointerException if neither the
	 * event constructor nor the setter has set it.
	 */
	public boolean geteventaccessState() {
		return this._accessStatus;
	}

	public void seteventaccessState(Boolean accessStatus) {
		this._accessStatus = accessStatus;
	}
	public String geteventaccessCode() {
		return this._accessCode;
	}

	public void seteventaccessCode(String accessCode) {
		this._accessCode = accessCode;
	}
	/**
	 * Coordinates are kept as text; nothing here parses or checks them.
	 */
	public String getcurrLatitude() {
		return this._currLatitude;
	}
	public void setcurrLatitude(String currLatitude) {
		this._currLatitude = currLatitude;
	}
	public String getcurrLongitude() {
		return this._currLongitude;
	}
	public void setcurrLongitude(String currLongitude) {
		this._currLongitude = currLongitude;
	}
	public String getthumbimagesponser() {
		return this._thumbimagesponser;
	}

	public void setthumbimagesponser(String thumbimagesponser) {
		this._thumbimagesponser = thumbimagesponser;
	}
	public String getnormalimagesponser() {
		return this._normalimagesponser;
	}

	public void setnormalimagesponser(String normalimagesponser) {
		this._normalimagesponser = normalimagesponser;
	}


	/**
	 * Dates are kept as plain strings with no parsing, so their format is whatever the caller
	 * passed.
	 */
	public String getstartDate() {
		return this._startDate;
	}

	public void setstartDate(String startDate) {
		this._startDate = startDate;
	}

	public String getendDate() {
		return this._endDate;
	}

	public void setendDate(String endDate) {
		this._endDate = endDate;
	}

	public String geteventId() {
		return this._eventId;
	}

	// setting event id
	public void seteventId(String eventId) {
		this._eventId = eventId;
	}

	// getting organiser
	public String getOrganiser() {
		return this._organiser;
	}

	// setting organiser
	public void setOrganiser(String organiser) {
		this._organiser = organiser;
	}

	// getting location
	public String getLocation() {
		return this._location;
	}

	// setting location
	public void setLocation(String location) {
		this._location = location;
	}

	// getting weekday
	public String getweekday() {
		return this._weekday;
	}

	// setting weekday
	public void setweekday(String weekday) {
		this._weekday = weekday;
	}

	// getting ID
	public int getID() {
		return this._id;
	}

	// getting Name
	public String getName() {
		return this._name;
	}

	// setting name
	public void setName(String name) {
		this._name = name;
	}

	// getting value
	public String getValue() {
		return this._value;
	}

	/**
	 * Returns whatever was last passed to setTag, or null.
	 */
	public Object getTag() {
		return this._tag;
	}

	public void setTag(Object tag) {
		this._tag = tag;
	}

	/**
	 * Main sponsor name of an event, kept apart from SponserName, which the sponsor constructor
	 * fills.
	 */
	public String geteventmainSponserName() {
		return this._eventmainSponserName;
	}

	// setting main sponsor name
	public void seteventmainSponserName(String eventmainSponserName) {
		this._eventmainSponserName = eventmainSponserName;
	}
	public String geteventmainnormalimage() {
		return this._eventmainnormalimage;
	}

	// setting main normal image
	public void seteventmainnormalimage(String eventmainnormalimage) {
		this._eventmainnormalimage = eventmainnormalimage;
	}
	public String geteventmainthumbimage() {
		return this._eventmainthumbimage;
	}

	// setting main thumb image
	public void seteventmainthumbimage(String eventmainthumbimage) {
		this._eventmainthumbimage = eventmainthumbimage;
	}

	// getting venue
	public String getVenue() {
		return this._venue;
	}

	// setting venue
	public void setVenue(String eventvenue) {
		this._venue = eventvenue;
	}

	/**
	 * @return the _idvenue
	 */
	public String getVenueId() {
		// Filled from the event constructor's venueId argument; it is text, unrelated to the
		// numeric _id.
		return _idvenue;
	}

	/**
	 * @param _idvenue the _idvenue to set
	 */
	public void setVenueId(String _idvenue) {
		this._idvenue = _idvenue;
	}

	// getting twitter id
	public String gettwitterId() {
		return this._twitterId;
	}

	// setting twitter id
	public void settwitterId(String twitterId) {
		this._twitterId = twitterId;
	}
	


}
