/*
 * Backend stand-in (see Backend): QMS chat: conversations, messages, the engine (auth, channels) and its websocket.
 */
package backend;

class QmsRoutes {

    static void register(final Backend backend) {
    }
}
