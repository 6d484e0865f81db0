package standin;

/**
 * Tests alone mark an order paid on the stand-in server.
 */
public final class Orders {
    private Orders() {
    }

    public static void markPaid(PublisherServer server, String orderId) {
        server.markPaid(orderId);
    }
}
