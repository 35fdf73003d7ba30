// Stand-in for pjsua2's Media: a call medium.
package org.pjsip.pjsua2;

public class Media {
}
