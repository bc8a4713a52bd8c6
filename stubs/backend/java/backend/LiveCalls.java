package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The live area's calls; its state is seeded from live.json. */
final class LiveCalls {
    private LiveCalls() {
    }

    /** What this area keeps (r.store.area("live", State.class)). */
    static final class State {
    }

    static void routes(Backend b) {
    }
}
