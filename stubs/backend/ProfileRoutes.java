/*
 * Backend stand-in (see Backend): member details, notes, personal introductions and connections.
 */
package backend;

class ProfileRoutes {

    static void register(final Backend backend) {
    }
}
