/*
 * Backend stand-in (see Backend): calendar, event details, joining and leaving events, attendees.
 */
package backend;

class EventRoutes {

    static void register(final Backend backend) {
    }
}
