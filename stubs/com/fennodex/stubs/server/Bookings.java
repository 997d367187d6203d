// Stands in for the group's search and booking-engine calls: the hotel list of the
// search form, the all-hotel and one-hotel searches with availability and prices computed from rooms.json,
// rates.json and the stored bookings, the hotels' add-ons, promotion codes, and Google's place autocomplete and
// details for the search result's reference address (from addresses.json).
package com.fennodex.stubs.server;

import static com.fennodex.stubs.server.StubServer.DAY;
import static com.fennodex.stubs.server.StubServer.data;
import static com.fennodex.stubs.server.StubServer.find;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches run through resultSets. For each requested room it walks the hotel's rate plans and
 * keeps the room types whose guest range fits and which have at least one room free over the whole
 * stay. Each night is priced from the plan with the corporate-code and offer-package discounts.
 * GetSearchList then drops any hotel where a requested room got no plan, and GetSearchHotel
 * returns the same sets for one hotel with its details.
 */
public final class Bookings {

	private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);

	/** The hotels of the search form; element 0 stands for all hotels. */
	public static JSONArray GetPropertyIDWithName(JSONObject req) throws Exception {
		JSONArray hotels = data("hotels"), r = new JSONArray();
		r.put(new JSONObject().put("PropertyId", "0").put("PropertyName", "All Hotels").put("PropertyCode", ""));
		for (int i = 0; i < hotels.length(); i++) {
			JSONObject h = hotels.getJSONObject(i);
			r.put(new JSONObject().put("PropertyId", h.getString("PropertyId")).put("PropertyName", h.getString("PropertyName"))
					.put("PropertyCode", h.optString("PropertyCode", h.getString("PropertyId"))));
		}
		return r;
	}

	/** The hotels of MapHotelIds ("0" = all) with a free room type for every requested room on every night. */
	public static JSONObject GetSearchList(JSONObject req) throws Exception {
		LocalDate in = date(req.getString("CheckIn")), out = date(req.getString("CheckOut"));
		JSONArray rooms = req.getJSONArray("ResultSets"), hotels = data("hotels"), found = new JSONArray();
		List<String> ids = Arrays.asList(req.optString("MapHotelIds", "0").split("\\s*,\\s*"));
		for (int i = 0; i < hotels.length(); i++) {
			JSONObject h = hotels.getJSONObject(i);
			String id = h.getString("PropertyId");
			if (!ids.contains("0") && !ids.contains(id))
				continue;
			JSONArray sets = resultSets(req, id, in, out);
			double from = Double.MAX_VALUE;
			boolean all = true;
			for (int k = 0; k < sets.length(); k++) {
				JSONArray rates = sets.getJSONObject(k).getJSONArray("Rates");
				all &= rates.length() > 0;
				for (int j = 0; j < rates.length(); j++)
					from = Math.min(from, rates.getJSONObject(j).getDouble("StartingFrom"));
			}
			if (!all)
				continue;
			JSONObject s = find("searchhotels", "PropertyId", id);
			JSONArray facilities = new JSONArray();
			JSONArray amenities = s.getJSONArray("Amenities");
			for (int j = 0; j < amenities.length(); j++)
				facilities.put(new JSONObject().put("FacilityId", amenities.getString(j)));
			found.put(new JSONObject().put("PropertyId", id).put("PropertyName", h.getString("PropertyName"))
					.put("NearestTube", s.getString("NearestTube")).put("DailyAmenities", s.getString("DailyAmenities"))
					.put("ExtrasIncluded", s.getJSONArray("ExtrasIncluded")).put("StartingFrom", money(from))
					.put("Address", h.getString("PropertyAddress")).put("DefaultImageUrl", h.getString("DefaultImage"))
					.put("PostalCode", h.getString("PostalCode")).put("City", s.getString("City"))
					.put("Phone", h.getString("PhoneNumber")).put("Latitude", h.getString("Latitude"))
					.put("Longitude", h.getString("Longitude")).put("StarRating", h.getString("StarRating"))
					.put("FacilitiesName", facilities));
		}
		return new JSONObject().put("Hotels", found).put("FacilityList", data("amenities")).put("ResultSets", rooms)
				.put("CheckInString", in.format(DAY)).put("CheckOutString", out.format(DAY));
	}

	/** One hotel's rate plans and free room types per requested room, with nightly prices, and the hotel's details. */
	public static JSONObject GetSearchHotel(JSONObject req) throws Exception {
		LocalDate in = date(req.getString("CheckIn")), out = date(req.getString("CheckOut"));
		String id = req.getString("PropertyId");
		JSONObject h = find("hotels", "PropertyId", id), s = find("searchhotels", "PropertyId", id);
		JSONArray types = new JSONArray(), rooms = data("rooms");
		for (int i = 0; i < rooms.length(); i++)
			if (rooms.getJSONObject(i).getString("PropertyId").equals(id)) {
				JSONObject t = rooms.getJSONObject(i);
				types.put(new JSONObject().put("RoomTypeId", t.getString("RoomTypeId")).put("RoomTypeName", t.getString("RoomTypeName"))
						.put("Description", t.getString("Description")).put("MinGuest", t.getString("MinGuest"))
						.put("MaxGuest", t.getString("MaxGuest")).put("Facilities", t.getJSONArray("Facilities"))
						.put("Images", t.getJSONArray("Images")));
			}
		JSONObject hotel = new JSONObject().put("PropertyId", id).put("PropertyName", h.getString("PropertyName"))
				.put("Address", h.getString("PropertyAddress")).put("City", s.getString("City"))
				.put("PostalCode", h.getString("PostalCode")).put("Phone", h.getString("PhoneNumber"))
				.put("StarRating", h.getString("StarRating")).put("CurrencyCode", s.getString("CurrencyCode"))
				.put("CreditCardList", s.getJSONArray("CreditCardList")).put("Images", s.getJSONArray("Images"))
				.put("Facilities", s.getJSONArray("Facilities")).put("Rooms", types);
		return new JSONObject().put("CheckInString", in.format(DAY)).put("CheckOutString", out.format(DAY))
				.put("ResultSets", resultSets(req, id, in, out)).put("Hotels", new JSONArray().put(hotel));
	}

	/** The hotel's add-ons, grouped by category in the order of extras.json. */
	public static JSONArray GetHotelAddonsByPropertyId(JSONObject req) throws Exception {
		JSONArray extras = data("extras"), r = new JSONArray();
		for (int i = 0; i < extras.length(); i++) {
			JSONObject e = extras.getJSONObject(i);
			if (!e.getString("PropertyId").equals(req.optString("propertyId")))
				continue;
			JSONObject category = null;
			for (int j = 0; j < r.length(); j++)
				if (r.getJSONObject(j).getString("categoryid").equals(e.getString("categoryid")))
					category = r.getJSONObject(j);
			if (category == null)
				r.put(category = new JSONObject().put("category", e.getString("category")).put("categoryid", e.getString("categoryid"))
						.put("isacceptquantity", e.getString("isacceptquantity")).put("isacceptdate", e.getString("isacceptdate"))
						.put("hotelAddonsDescriptionList", new JSONArray()));
			category.getJSONArray("hotelAddonsDescriptionList").put(new JSONObject().put("ExtraId", e.getString("ExtraId"))
					.put("Id", e.getString("Id")).put("AddonsName", e.getString("AddonsName")).put("Rate", e.getString("Rate"))
					.put("ImageName", e.getString("ImageName")).put("ChannelId", "17").put("PropertyId", e.getString("PropertyId"))
					.put("checkoutinclude", e.getString("checkoutinclude")).put("checkininclude", e.getString("checkininclude")));
		}
		return r;
	}

	/** Checks a typed code for the hotel and the stay, and prices each room's nights and extras with its discount. */
	public static JSONObject GetPromotionRate(JSONObject req) throws Exception {
		JSONObject code = null, r = new JSONObject();
		JSONArray codes = data("promotions");
		for (int i = 0; i < codes.length(); i++)
			if (codes.getJSONObject(i).optString("PromotionCode").equalsIgnoreCase(req.optString("PromotionCode").trim()))
				code = codes.getJSONObject(i);
		LocalDate in = date(req.getString("CheckIn"));
		String hotel = req.optString("HotelId");
		if (code == null || !(code.getString("PropertyIds").isEmpty() || Arrays.asList(code.getString("PropertyIds").split(",")).contains(hotel))
				|| in.isBefore(date(code.getString("ValidFrom"))) || in.isAfter(date(code.getString("ValidTo"))))
			return r.put("PromotionCodeStatus", code == null ? "Invalid" : "NotApplicable").put("OfferPackageId", "0")
					.put("OfferPackageTypeId", "0").put("PromotionCode", req.optString("PromotionCode")).put("RateList", new JSONArray());
		double off = 1 - code.getDouble("Discount") / 100, extraOff = 1 - code.getDouble("ExtrasDiscount") / 100;
		JSONArray rateList = new JSONArray(), rooms = req.getJSONArray("RateList");
		for (int i = 0; i < rooms.length(); i++) {
			JSONObject room = rooms.getJSONObject(i);
			JSONArray nights = new JSONArray(room.getString("DailyRateList")), daily = new JSONArray();
			double total = 0;
			for (int j = 0; j < nights.length(); j++) {
				JSONObject n = nights.getJSONObject(j);
				double price = n.getDouble("Price"), voucher = Math.round(price * off * 100) / 100.0;
				total += voucher;
				daily.put(new JSONObject().put("DateString", n.getString("Date")).put("Price", money(price)).put("VoucherPrice", money(voucher)));
			}
			JSONArray extras = new JSONArray(room.optString("ExtrasList", "[]")), priced = new JSONArray();
			for (int j = 0; j < extras.length(); j++) {
				JSONObject e = extras.getJSONObject(j);
				JSONArray dates = new JSONArray(e.getString("ExtrasPriceList")), list = new JSONArray();
				for (int k = 0; k < dates.length(); k++) {
					JSONObject d = dates.getJSONObject(k);
					list.put(new JSONObject().put("DateString", d.getString("Date")).put("Quantity", d.getString("Quantity"))
							.put("AlreadyIncluded", d.optInt("AlreadyIncluded")).put("Price", d.optString("Price", "0")));
				}
				priced.put(new JSONObject().put("ExtraId", e.getString("extraId")).put("ExtraName", e.getString("extraName"))
						.put("IncludeDate", e.getString("includeDate")).put("IncludeQuantity", e.getString("includeQuantity"))
						.put("TotalQuantity", e.getString("TotalQuantity"))
						.put("DiscountPrice", String.valueOf(Math.round(e.getDouble("TotalPrice") * extraOff)))
						.put("ExtrasPriceList", list));
			}
			rateList.put(new JSONObject().put("RoomType", room.optString("RoomType")).put("DiscountPrice", money(total))
					.put("DailyRateList", daily).put("IsApplied", "Success").put("ExtrasList", priced));
		}
		return r.put("PromotionCodeStatus", "Success").put("OfferPackageId", code.getString("OfferPackageId"))
				.put("OfferPackageTypeId", code.getString("OfferPackageTypeId")).put("PromotionCode", code.getString("PromotionCode"))
				.put("RateList", rateList);
	}

	/** Google Places autocomplete: the addresses whose description holds the typed text. */
	public static StubServer.Reply maps_api_place_autocomplete_json(String query) throws Exception {
		// Only the input parameter is read and no key is needed, unlike the Places API, which
		// answers REQUEST_DENIED without a valid key; matching here is a plain case-insensitive
		// substring test on the stored description rather than Google's own prediction ranking.
		String input = param(query, "input").toLowerCase(Locale.ENGLISH).trim();
		JSONArray places = data("addresses"), predictions = new JSONArray();
		for (int i = 0; i < places.length(); i++) {
			JSONObject p = places.getJSONObject(i);
			// A missing input gives ZERO_RESULTS here, where the Places API answers
			// INVALID_REQUEST; each prediction carries only description and reference, without the
			// place_id, terms and matched_substrings fields the Places API returns.
			if (!input.isEmpty() && p.getString("description").toLowerCase(Locale.ENGLISH).contains(input))
				predictions.put(new JSONObject().put("description", p.getString("description")).put("reference", p.getString("reference")));
		}
		return StubServer.Reply.json(200, new JSONObject().put("status", predictions.length() == 0 ? "ZERO_RESULTS" : "OK")
				.put("predictions", predictions));
	}

	/** Google Places details of a reference given by the autocomplete. */
	public static StubServer.Reply maps_api_place_details_json(String query) throws Exception {
		// No key or fields parameter is read, and the result holds only name, address, phone and
		// location, while the Places API checks the key and returns many more fields when none are
		// asked for.
		JSONObject p = find("addresses", "reference", param(query, "reference"));
		if (p == null)
			return StubServer.Reply.json(200, new JSONObject().put("status", "INVALID_REQUEST"));
		return StubServer.Reply.json(200, new JSONObject().put("status", "OK").put("result", new JSONObject().put("name", p.getString("name"))
				.put("formatted_address", p.getString("description")).put("formatted_phone_number", p.optString("phone"))
				.put("geometry", new JSONObject().put("location", new JSONObject().put("lat", p.getDouble("lat")).put("lng", p.getDouble("lng"))))));
	}

	/**
	 * Per requested room (in order): the hotel's rate plans, each with the room types that fit the room's guests and
	 * have a room free on every night, priced per night (corporate code, offer package), with daily extras.
	 */
	static JSONArray resultSets(JSONObject req, String hotel, LocalDate in, LocalDate out) throws Exception {
		JSONArray asked = req.getJSONArray("ResultSets"), sets = new JSONArray(), rates = data("rates"), rooms = data("rooms");
		double discount = 0;
		JSONObject corporate = find("promotions", "CorporateCode", req.optString("CustomerCode").trim());
		if (corporate != null && !req.optString("CustomerCode").trim().isEmpty())
			discount = corporate.getDouble("Discount");
		JSONObject offer = find("promotions", "OfferPackageId", req.optString("OfferPackageId", "0"));
		double voucherOff = offer != null && offer.has("OfferDiscount") ? offer.getDouble("OfferDiscount") : 0;
		for (int r = 0; r < asked.length(); r++) {
			JSONObject room = asked.getJSONObject(r);
			int adult = room.getInt("Adult"), child = room.optInt("Child");
			JSONArray planList = new JSONArray();
			for (int i = 0; i < rates.length(); i++) {
				JSONObject rate = rates.getJSONObject(i);
				if (!rate.getString("PropertyId").equals(hotel))
					continue;
				JSONArray roomRates = new JSONArray();
				double from = Double.MAX_VALUE;
				for (int j = 0; j < rooms.length(); j++) {
					JSONObject type = rooms.getJSONObject(j);
					String typeId = type.getString("RoomTypeId");
					if (!type.getString("PropertyId").equals(hotel) || !rate.getJSONObject("Prices").has(typeId)
							|| adult + child > type.getInt("MaxGuest") || adult + child < type.getInt("MinGuest")
							|| free(type, in, out, req.optString("ReservationNumber")) < 1)
						continue;
					double night = rate.getJSONObject("Prices").getDouble(typeId) * (1 - discount / 100)
							+ Math.max(0, adult - 2) * rate.getDouble("ExtraAdultCost") + child * rate.getDouble("ExtraChildCost");
					night = Math.round(night * 100) / 100.0;
					double voucher = Math.round(night * (100 - voucherOff)) / 100.0, total = 0;
					JSONArray prices = new JSONArray();
					for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
						prices.put(new JSONObject().put("Date", d.format(DAY)).put("Price", money(night)).put("VoucherPrice", money(voucher)));
						total += voucherOff > 0 ? voucher : night;
					}
					from = Math.min(from, voucherOff > 0 ? voucher : night);
					roomRates.put(new JSONObject().put("RoomId", typeId).put("RoomName", type.getString("RoomTypeName"))
							.put("TotalCost", money(total)).put("CancelationPolicy", rate.getString("CancelationPolicy"))
							.put("CancelPolicyId", rate.getString("CancelPolicyId")).put("ExtraChildCost", rate.getString("ExtraChildCost"))
							.put("ExtraAdultCost", rate.getString("ExtraAdultCost")).put("DailyPrices", prices)
							.put("DailyExtras", dailyExtras(rate, in, out)));
				}
				if (roomRates.length() > 0)
					planList.put(new JSONObject().put("RateId", rate.getString("RateId")).put("RateName", rate.getString("RateName"))
							.put("StartingFrom", money(from)).put("RateDescription", rate.getString("RateDescription"))
							.put("ExtrasIncluded", rate.getJSONArray("ExtrasIncluded")).put("RoomRates", roomRates));
			}
			sets.put(new JSONObject().put("Name", room.optString("Name", "Room" + (r + 1))).put("Adult", String.valueOf(adult))
					.put("Child", String.valueOf(child)).put("Infants", room.optString("Infants", "0"))
					.put("Rates", planList));
		}
		return sets;
	}

	/** The extras a rate includes every day: each morning after a night (checkoutinclude) or each night. */
	private static JSONArray dailyExtras(JSONObject rate, LocalDate in, LocalDate out) throws Exception {
		JSONArray ids = rate.optJSONArray("DailyExtras"), r = new JSONArray();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject e = find("extras", "ExtraId", ids.getString(i));
			boolean morning = "1".equals(e.getString("checkoutinclude"));
			JSONArray dates = new JSONArray();
			for (LocalDate d = morning ? in.plusDays(1) : in; morning ? !d.isAfter(out) : d.isBefore(out); d = d.plusDays(1))
				dates.put(new JSONObject().put("extrasDate", d.format(DAY)));
			r.put(new JSONObject().put("Name", e.getString("AddonsName")).put("DaliyExtraItemId", e.getString("ExtraId"))
					.put("ExtrasDate", dates));
		}
		return r;
	}

	/**
	 * The rooms of a type free on every night of the stay: its Inventory less the rooms of stored bookings
	 * (bookings.json, not cancelled) that hold it that night; the booking being changed is not counted.
	 */
	static int free(JSONObject type, LocalDate in, LocalDate out, String ownReservation) throws Exception {
		int least = type.getInt("Inventory");
		JSONArray bookings = data("bookings");
		for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
			int taken = 0;
			for (int i = 0; i < bookings.length(); i++) {
				JSONObject b = bookings.optJSONObject(i);
				if (b == null || !type.getString("PropertyId").equals(b.optString("PropertyId"))
						|| (!ownReservation.isEmpty() && ownReservation.equals(b.optString("ReservationNo"))) || yes(b.opt("IsBookingCancel")))
					continue;
				LocalDate bin = date(b.optString("CheckIn")), bout = date(b.optString("CheckOut"));
				if (bin == null || bout == null || d.isBefore(bin) || !d.isBefore(bout))
					continue;
				JSONArray list = b.optJSONArray("roomsummaryList");
				if (list == null && b.has("roomsummaryList"))
					list = new JSONArray(b.getString("roomsummaryList"));
				for (int j = 0; list != null && j < list.length(); j++) {
					JSONObject room = list.optJSONObject(j);
					if (room != null && type.getString("RoomTypeId").equals(room.optString("RoomTypeId")) && !yes(room.opt("IsRoomCancel")))
						taken++;
				}
			}
			least = Math.min(least, type.getInt("Inventory") - taken);
		}
		return least;
	}

	private static boolean yes(Object flag) {
		return flag != null && ("true".equalsIgnoreCase(flag.toString()) || "1".equals(flag.toString()));
	}

	/** A date as dd-MMM-yyyy or yyyy-MM-dd (time of day ignored), or null. */
	static LocalDate date(String s) {
		if (s == null)
			return null;
		s = s.trim();
		try {
			if (s.length() >= 10 && s.charAt(4) == '-')
				return LocalDate.parse(s.substring(0, 10), ISO);
			String[] p = s.split("[- ]");
			return LocalDate.parse(p[0] + "-" + p[1].substring(0, 1).toUpperCase(Locale.ENGLISH)
					+ p[1].substring(1, 3).toLowerCase(Locale.ENGLISH) + "-" + p[2], DAY);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String money(double d) {
		return String.format(Locale.ENGLISH, "%.2f", d);
	}

	private static String param(String query, String name) throws Exception {
		for (String p : (query == null ? "" : query).split("&"))
			if (p.startsWith(name + "="))
				return URLDecoder.decode(p.substring(name.length() + 1), StandardCharsets.UTF_8.name());
		return "";
	}

	private Bookings() {
	}
}
