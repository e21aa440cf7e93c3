// Part of the backend stand-in: every area's endpoints, registered with the server.
package stubserver;

class Areas {
    /** Seed data files (in stubs/server); collections of the same name are joined. */
    static final String[] SEEDS = {
            "seed.json",
    };

    static void register(StubServer s) {
        HomeEndpoints.register(s);
    }
}
