// Part of the backend stand-in: every area's endpoints, registered with the server.
package stubserver;

class Areas {
    static void register(StubServer s) {
        HomeEndpoints.register(s);
    }
}
