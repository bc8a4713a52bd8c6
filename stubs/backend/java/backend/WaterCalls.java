package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The water area's calls; its state is seeded from water.json. */
final class WaterCalls {
    private WaterCalls() {
    }

    /** What this area keeps (r.store.area("water", State.class)). */
    static final class State {
    }

    static void routes(Backend b) {
    }
}
