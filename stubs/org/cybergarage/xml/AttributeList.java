// Stand-in for the UPnP library's XML AttributeList (org.cybergarage.xml): attributes of a res element.
package org.cybergarage.xml;

import java.util.ArrayList;

public class AttributeList extends ArrayList<String[]> {
}
