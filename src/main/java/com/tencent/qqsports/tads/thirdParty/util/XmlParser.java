/*
 * Resolves slash-separated element paths against a DOM tree and returns the matched elements or
 * the text of their first child. Each public method splits the path on "/" and walks it one
 * segment at a time. parseNode follows a single element per step. parseNodeArray carries every
 * matching parent forward. A segment is an element name, matched case-insensitively, optionally
 * followed by a 1-based bracket index; "[*]" keeps every match.
 */
package com.tencent.qqsports.tads.thirdParty.util;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParser {
    /**
     * Expects a leading "/" and a root segment: "/vast/ad/title" splits to ["", "vast", "ad",
     * "title"], so starting at index 1 binds the root element to "vast" without checking its name,
     * and the walk looks for "ad" next.
     */
    public static String getNodeTextValue(Document doc, String path) {
        String[] nodeTree = path.split("/");
        Node target = parseNode(doc.getDocumentElement(), nodeTree, 1);
        return getNodeValue(target);
    }

    /**
     * The node itself stands for segment 0: with path "ad/title" the node plays "ad" and its first
     * "title" child is read.
     */
    public static String getNodeTextValue(Node node, String path) {
        String[] nodeTree = path.split("/");
        Node target = parseNode(node, nodeTree, 0);
        return getNodeValue(target);
    }

    /**
     * Each slot holds the first-child text of one matched element, or null when that element has
     * no children.
     */
    public static String[] getNodeTextValueArray(Document doc, String path) {
        String[] nodeTree = path.split("/");
        Node documentElement = doc.getDocumentElement();
        ArrayList<Node> nodelist = new ArrayList<>();
        nodelist.add(documentElement);
        ArrayList<Node> targetNodelist = parseNodeArray(nodelist, nodeTree, 1);
        String[] nodeTextValues = new String[targetNodelist.size()];
        int size = targetNodelist.size();
        for (int i = 0; i < size; i++) {
            nodeTextValues[i] = getNodeValue(targetNodelist.get(i));
        }
        return nodeTextValues;
    }

    public static ArrayList<String> getNodeTextValueList(Node node, String path) {
        ArrayList<Node> nodes = getNodeList(node, path);
        ArrayList<String> nodeValueList = new ArrayList<>();
        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            String value = getNodeValue(nodes.get(i));
            nodeValueList.add(value);
        }
        return nodeValueList;
    }

    public static ArrayList<Node> getNodeList(Document doc, String path) {
        String[] nodeTree = path.split("/");
        Node documentElement = doc.getDocumentElement();
        ArrayList<Node> l = new ArrayList<>();
        l.add(documentElement);
        return parseNodeArray(l, nodeTree, 1);
    }

    public static ArrayList<Node> getNodeList(Node node, String path) {
        String[] nodeTree = path.split("/");
        ArrayList<Node> nodelist = new ArrayList<>();
        nodelist.add(node);
        return parseNodeArray(nodelist, nodeTree, 0);
    }

    private static String getNodeValue(Node node) {
        // For <title>abc</title> the first child is the text node, giving "abc"; a null node or a
        // childless element gives null.
        return node == null ? null : node.getFirstChild() == null ? null : node.getFirstChild().getNodeValue();
    }

    private static Node parseNode(Node node, String[] path, int curIndex) {
        if (node == null) {
            return node;
        }
        // The node reached at the last segment is the result, so a one-segment path returns the
        // starting node.
        if (curIndex == path.length - 1) {
            return node;
        }
        String targetPath = path[curIndex + 1];
        String name = getElementName(targetPath);
        int nth = getElementNumber(targetPath);
        NodeList nodes = node.getChildNodes();
        int currentNth = 1;
        for (int i = 0; i < nodes.getLength(); i++) {
            Node curNode = nodes.item(i);
            if (curNode.getNodeName().equalsIgnoreCase(name)) {
                // Siblings with other names don't advance the count, so "item[2]" picks the second
                // <item> even when other elements sit between them.
                if (currentNth == nth) {
                    return parseNode(curNode, path, curIndex + 1);
                }
                currentNth++;
            }
        }
        return null;
    }

    private static ArrayList<Node> parseNodeArray(ArrayList<Node> nodes, String[] path, int curIndex) {
        if (curIndex == path.length - 1) {
            return nodes;
        }
        String targetPath = path[curIndex + 1];
        String name = getElementName(targetPath);
        int nth = getElementNumber(targetPath);
        ArrayList<Node> nodelist = new ArrayList<>();
        for (Node node : nodes) {
            NodeList children = node.getChildNodes();
            int currentNth = 1;
            for (int i = 0; i < children.getLength(); i++) {
                Node curNode = children.item(i);
                if (curNode.getNodeName().equalsIgnoreCase(name)) {
                    // With an index, each parent contributes at most its nth matching child; with
                    // "[*]" every matching child of every parent is kept, in document order.
                    if (nth > 0) {
                        if (currentNth == nth) {
                            nodelist.add(curNode);
                            break;
                        }
                        currentNth++;
                    } else {
                        nodelist.add(curNode);
                        currentNth++;
                    }
                }
            }
        }
        // The walk stops as soon as a step matches nothing and returns the empty list.
        if (nodelist.size() > 0) {
            return parseNodeArray(nodelist, path, curIndex + 1);
        }
        return nodelist;
    }
    

    private static String getElementName(String path) {
        int braketIndex = path.indexOf("[");
        if (braketIndex == -1) {
            return path;
        }
        return path.substring(0, braketIndex);
    }
    
    private static int getElementNumber(String path) {
        int braketIndex = path.indexOf("[");
        if (braketIndex == -1) {
            return 1;
        }
        // Needs a closing bracket: "ad[3]" gives 3, while text other than digits or "*" makes
        // Integer.parseInt throw NumberFormatException.
        String nth = path.substring(braketIndex + 1, path.indexOf("]"));
        if ("*".equals(nth)) {
            return -1;
        }
        return Integer.parseInt(nth);
    }
}
