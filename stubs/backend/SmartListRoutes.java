/*
 * Backend stand-in (see Backend): the People screen's lists: my events, my organizations and their members.
 */
package backend;

class SmartListRoutes {

    static void register(final Backend backend) {
    }
}
