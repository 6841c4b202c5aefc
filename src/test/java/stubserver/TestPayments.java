package stubserver;

/**
 * Test-only hooks into the stub server's data: a payment provider's notice that an order is paid,
 * coins given to a test user without a payment, and a document's price.
 */
public final class TestPayments {
    /** Id of the newest order of the user with this phone, or null. */
    public static String lastOrderId(StubServer server, String phone) {
        synchronized (server) {
            StubServer.User u = server.byPhone(phone);
            for (int i = server.orders.size() - 1; u != null && i >= 0; i--) {
                if (server.orders.get(i).owner.equals(u.id)) return server.orders.get(i).id;
            }
            return null;
        }
    }

    /** The provider's notice: marks a pending order paid, and the server credits it. */
    public static void markPaid(StubServer server, String orderId) {
        synchronized (server) {
            for (StubServer.Order o : server.orders) {
                if (o.id.equals(orderId) && "0".equals(o.status)) {
                    server.paid(o);
                    return;
                }
            }
            throw new IllegalStateException("no pending order " + orderId);
        }
    }

    /** Adds coins (in hundredths) to the user with this phone. */
    public static void creditCoins(StubServer server, String phone, long hundredths) {
        synchronized (server) {
            StubServer.User u = server.byPhone(phone);
            u.coin += hundredths;
            server.log(u.coinLog, "充值", "1", hundredths);
        }
    }

    /** Sets a document's sale type and price (in hundredths); returns the two it had. */
    public static String[] price(StubServer server, String id, String saleType, String sale) {
        synchronized (server) {
            StubServer.Doc d = server.doc(id);
            String[] before = {d.sale_type, d.sale};
            d.sale_type = saleType;
            d.sale = sale;
            return before;
        }
    }
}
