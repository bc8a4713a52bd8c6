package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The manage area's calls; its state is seeded from manage.json. */
final class ManageCalls {
    private ManageCalls() {
    }

    /** What this area keeps (r.store.area("manage", State.class)). */
    static final class State {
        /** delivery addresses of all users, as the app reads them (keys are the JSON keys) */
        List<Map<String, Object>> addresses = new ArrayList<>();
    }

    static void routes(Backend b) {
    }
}
