// Stands in for the theatre ticket service (Common.theaterUrl): the show catalogue, seats
// free on a date, baskets holding seats for a while, their release and their booking, answered from
// stubs/data/theatre.json and theatrebookings.json (the baskets and bookings, kept with what is posted). Replies are
// raw {"Status":"200","d":...}; another Status carries the reason in d. Booking/BookingList and BookingDetails (the
// guest's bookings) are the reservations area's.
package com.fennodex.stubs.server;

import static com.fennodex.stubs.server.StubServer.DAY;
import static com.fennodex.stubs.server.StubServer.data;
import static com.fennodex.stubs.server.StubServer.find;

import java.time.LocalDate;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Theatre {

	/** How long a basket holds its seats, in seconds. */
	static final int HOLD = 900;
	private static final Random random = new Random();

	static StubServer.Reply reply(String status, Object d) throws Exception {
		return StubServer.Reply.json(200, new JSONObject().put("Status", status).put("d", d));
	}

	public static StubServer.Reply Show_Shows(JSONObject req) throws Exception {
		JSONArray shows = data("theatre"), r = new JSONArray();
		for (int i = 0; i < shows.length(); i++) {
			JSONObject s = shows.getJSONObject(i);
			r.put(new JSONObject().put("Id", s.getString("Id")).put("ShowName", s.getString("ShowName"))
					.put("PriceFrom", s.getString("PriceFrom")).put("ShowImages", s.getJSONArray("ShowImages")));
		}
		return reply("200", r);
	}

	/** The show's rows on that date with their runs of at least Tickets free seats, one block per run. */
	public static StubServer.Reply Availability_AvailabilityByShow(JSONObject req) throws Exception {
		JSONObject show = find("theatre", "Id", req.getString("ShowId"));
		if (show == null)
			return reply("404", "No such show");
		LocalDate date = LocalDate.parse(req.getString("StartDate"));
		int tickets = Integer.parseInt(req.getString("Tickets"));
		JSONArray performances = new JSONArray(), times = show.getJSONArray("Times"), rows = show.getJSONArray("Rows");
		for (int t = 0; t < times.length() && !date.isBefore(LocalDate.now()); t++)
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				String time = times.getString(t);
				boolean[] taken = taken(show.getString("Id"), date, time, row.getString("Row"));
				int first = Integer.parseInt(row.getString("First")), last = Integer.parseInt(row.getString("Last"));
				for (int a = first; a <= last; a++) {
					int b = a;
					while (b <= last && !taken[b])
						b++;
					if (b - a >= tickets)
						performances.put(new JSONObject().put("Time", time).put("Row", row.getString("Row"))
								.put("Title", row.getString("Title")).put("First", "" + a).put("Last", "" + (b - 1))
								.put("SalePrice", row.getString("SalePrice")).put("FaceValue", row.getString("FaceValue"))
								.put("SeatKey", show.getString("Id") + "|" + date + "|" + time + "|" + row.getString("Row"))
								.put("PerformanceType", time.compareTo("17:00") < 0 ? "M" : "E"));
					a = b;
				}
			}
		return reply("200", new JSONObject().put("ShowId", show.getString("Id")).put("Tickets", "" + tickets)
				.put("VenueDetails", new JSONObject().put("Theater", show.getString("Theater"))
						.put("ImageUri", show.getString("SeatPlanImageUrl")))
				.put("Performances", performances));
	}

	/** Seats taken (index = seat number) by bookings and unexpired baskets in that row of that performance. */
	private static boolean[] taken(String showId, LocalDate date, String time, String row) throws Exception {
		boolean[] taken = new boolean[1000];
		JSONArray all = data("theatrebookings");
		for (int i = 0; i < all.length(); i++) {
			JSONObject b = all.getJSONObject(i), basket = b.getJSONObject("basket");
			if (basket.getString("ShowId").equals(showId) && StubServer.day(basket.getString("PerformDate")).equals(date)
					&& basket.getString("Time").equals(time) && basket.getString("SeatRow").equals(row) && holds(b))
				for (int s = basket.getInt("StartFrom"); s <= basket.getInt("LastTo"); s++)
					taken[s] = true;
		}
		return taken;
	}

	private static boolean holds(JSONObject b) throws Exception {
		return b.getString("Status").equals("Confirmed")
				|| b.getString("Status").equals("Held") && b.getLong("ExpiresAt") > System.currentTimeMillis();
	}

	/** Holds Quantity free seats from StartFrom for HOLD seconds in a new basket. */
	public static StubServer.Reply Basket_AddToBasket(JSONObject req) throws Exception {
		String[] key = req.getString("SeatKey").split("\\|");
		JSONObject show = find("theatre", "Id", req.getString("ProductId")), row = null;
		for (int i = 0; show != null && i < show.getJSONArray("Rows").length(); i++)
			if (show.getJSONArray("Rows").getJSONObject(i).getString("Row").equals(key[key.length - 1]))
				row = show.getJSONArray("Rows").getJSONObject(i);
		if (row == null || key.length != 4 || !key[0].equals(show.getString("Id")))
			return reply("404", "No such performance");
		LocalDate date = LocalDate.parse(key[1]);
		int quantity = req.getInt("Quantity"), from = Integer.parseInt(req.getString("StartFrom")), to = from + quantity - 1;
		boolean[] taken = taken(key[0], date, key[2], key[3]);
		boolean free = quantity > 0 && from >= Integer.parseInt(row.getString("First"))
				&& to <= Integer.parseInt(row.getString("Last")) && !date.isBefore(LocalDate.now());
		for (int s = from; free && s <= to; s++)
			free = !taken[s];
		if (!free)
			return reply("409", "These seats are no longer free");
		double price = Double.parseDouble(row.getString("SalePrice")) - req.optDouble("DiscountAmt", 0);
		String total = String.format(Locale.ENGLISH, "%.2f", price * quantity);
		JSONArray all = data("theatrebookings");
		String ref = "TB" + (1001 + all.length()), password = Integer.toString(36 * 36 * 36 + random.nextInt(35 * 36 * 36 * 36), 36).toUpperCase();
		String image = show.getJSONArray("ShowImages").getJSONObject(0).getString("ImageUri");
		JSONObject reservation = new JSONObject().put("RvId", ref + "-1").put("ProdId", show.getString("Id"))
				.put("ProdName", show.getString("ShowName")).put("VName", show.getString("Theater"))
				.put("Date", date.toString()).put("Time", key[2]).put("Row", key[3]).put("First", "" + from)
				.put("Last", "" + to).put("Quantity", "" + quantity).put("Saleprice", row.getString("SalePrice"))
				.put("FaceValue", row.getString("FaceValue")).put("Total", total);
		JSONObject basket = new JSONObject().put("expiry", "" + HOLD).put("Reservations", new JSONArray().put(reservation))
				.put("ImageUrl", image).put("Reference", ref).put("Password", password);
		synchronized (all) {
			all.put(new JSONObject(basket.toString()).put("Status", "Held")
					.put("ExpiresAt", System.currentTimeMillis() + HOLD * 1000L)
					.put("basket", new JSONObject().put("RefId", ref).put("ShowId", show.getString("Id"))
							.put("BookingType", "Upcoming").put("PerformDate", date.format(DAY)).put("Time", key[2])
							.put("ShowName", show.getString("ShowName")).put("Theater", show.getString("Theater"))
							.put("TheaterAddress", show.getString("TheaterAddress")).put("Quantity", "" + quantity)
							.put("FaceValue", row.getString("FaceValue")).put("SalePrice", row.getString("SalePrice"))
							.put("Total", total).put("StartFrom", "" + from).put("LastTo", "" + to)
							.put("SeatArea", row.getString("Title")).put("SeatRow", key[3])
							.put("Latitude", show.getString("Latitude")).put("Longitude", show.getString("Longitude"))
							.put("ImageUrl", image).put("SeatPlanImageUrl", show.getString("SeatPlanImageUrl"))));
		}
		return reply("200", basket);
	}

	/** The held basket of RefId whose password is RefPassword, or null. */
	private static JSONObject held(JSONObject req) throws Exception {
		JSONObject b = find("theatrebookings", "Reference", req.optString("RefId"));
		return b != null && b.getString("Password").equals(req.optString("RefPassword")) && b.getString("Status").equals("Held")
				? b : null;
	}

	/** Releases the basket's seats. */
	public static StubServer.Reply Basket_DeleteBasketItem(JSONObject req) throws Exception {
		JSONObject b = held(req);
		if (b == null || !b.getJSONArray("Reservations").getJSONObject(0).getString("RvId").equals(req.optString("ReservationId")))
			return reply("404", "No such basket item");
		b.put("Status", "Released");
		return reply("200", "Deleted");
	}

	/** Books a basket still holding its seats for the customer; d is the confirmation Confirmation shows. */
	public static StubServer.Reply Booking_CheckOut(JSONObject req) throws Exception {
		JSONObject b = held(req);
		if (b == null)
			return reply("404", "Your basket could not be found. Please book again.");
		if (b.getLong("ExpiresAt") <= System.currentTimeMillis())
			return reply("410", "Your basket has expired. Please book again.");
		JSONObject r = b.getJSONArray("Reservations").getJSONObject(0);
		if (Math.abs(Double.parseDouble(req.getString("Total")) - Double.parseDouble(r.getString("Total"))) > 0.005)
			return reply("400", "The total does not match the basket.");
		JSONObject confirmation = new JSONObject().put("Reference", b.getString("Reference"))
				.put("Password", b.getString("Password"))
				.put("CustomerDetail", new JSONObject().put("Email", req.getString("Email"))
						.put("ContactName", req.getString("ContactName")).put("Phone", req.getString("Phone")))
				.put("Reservations", new JSONArray().put(new JSONObject()
						.put("Date", StubServer.day(b.getJSONObject("basket").getString("PerformDate")).format(DAY))
						.put("Quantity", r.getString("Quantity")).put("ProductName", r.getString("ProdName"))
						.put("VenueName", r.getString("VName")).put("FirstSeat", r.getString("First"))
						.put("LastSeat", r.getString("Last")).put("Row", r.getString("Row")).put("Total", r.getString("Total"))));
		b.put("Status", "Confirmed").put("Email", req.getString("Email")).put("booking", confirmation);
		return reply("200", confirmation);
	}
}
