package backend;

/** One call. It returns the resultCode payload (wrapped as success), or a Raw reply. */
interface Route {
    Object handle(Req r) throws Exception;
}
