/*
 * Backend stand-in (see Backend): surveys and their answers.
 */
package backend;

class SurveyRoutes {

    static void register(final Backend backend) {
    }
}
