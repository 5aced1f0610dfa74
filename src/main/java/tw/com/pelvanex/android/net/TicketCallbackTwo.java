package tw.com.pelvanex.android.net;

class TicketCallbackTwo implements HttpHelper.TicketCallback {
	/**
	 * Stores the received ticket as the pending cookie
	 */
	@Override
	public void receiveTicket(String ticket) {
		// Overwrites any earlier pending cookie; the last ticket received wins.
		ApiManager.pendingCookie = ticket;
	}
}
