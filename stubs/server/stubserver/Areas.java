// Part of the backend stand-in: every area's endpoints, registered with the server.
package stubserver;

class Areas {
    /** Seed data files (in stubs/server); collections of the same name are joined. */
    static final String[] SEEDS = {
            "seed.json",
            "seed-signing.json",
            "seed-reports.json",
            "seed-advisory.json",
            "seed-messages.json",
            "seed-followup.json",
            "seed-illbed.json",
            "seed-residents.json",
            "seed-me.json",
            "seed-poor.json",
            "seed-device.json",
    };

    static void register(StubServer s) {
        HomeEndpoints.register(s);
        SigningEndpoints.register(s);
        ReportsEndpoints.register(s);
        AdvisoryEndpoints.register(s);
        MessageEndpoints.register(s);
        FollowupEndpoints.register(s);
        IllbedEndpoints.register(s);
        ResidentEndpoints.register(s);
        MeEndpoints.register(s);
        PoorEndpoints.register(s);
        DeviceEndpoints.register(s);
    }
}
