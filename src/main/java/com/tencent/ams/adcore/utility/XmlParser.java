/*
 * Finds elements in a DOM tree and reads their text, using a path of tag names separated by "/",
 * where each name may end in a 1-based index in brackets. The public methods split the path and
 * pass it to one of two recursive walkers. parseNode follows one matching child per level and
 * yields one node or null. parseNodeArray carries a list of nodes from level to level.
 * getNodeValue then turns each node it finds into the text of its first child.
 */
package com.tencent.ams.adcore.utility;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Xml解析类
 */
public class XmlParser {

	/**
	 * 根据标签路径获取文档中的数据，仅获取第一个符合路径的子会节点<br>
	 * 路径例：rmp:response/request:module[2]/rmp:package/request:package[3]
	 * 
	 * @param doc Document
	 * @param path 路径字符串，各标签名称间用“/”分隔，“[]”中为xml如果有多个同名节点时的排序位（从1开始），无表示取第一个
	 * @return 节点数据
	 */
	public static String getNodeTextValue(Document doc, String path) {
		// Matching starts at paths[2], because the walk begins at index 1 with the root as parent,
		// so segments 0 and 1 are never compared. For example, "/resp/module[2]/pkg" splits into
		// ["", "resp", "module[2]", "pkg"]. The search reads the second "module" child of the
		// root, then that child's first "pkg" child.
		String[] paths = path.split("/");
		Node root = doc.getDocumentElement();
		Node destNode = XmlParser.parseNode(root, paths, 1);

		// The result is null when any level has no match.
		return XmlParser.getNodeValue(destNode);
	}

	/**
	 * 根据路径从指定节点中获取子节点的数据值，仅获取第一个符合条件的子节点
	 * 
	 * @param parent 父节点
	 * @param path 路径字符串，各标签名称间用“/”分隔，“[]”中为xml如果有多个同名节点时的排序位（从1开始），无表示取第一个
	 * @return 节点数据
	 */
	public static String getNodeTextValue(Node parent, String path) {
		// Here paths[0] stands for parent itself and is not compared, so "x/item" reads parent's
		// first "item" child.
		String[] paths = path.split("/");
		Node res = XmlParser.parseNode(parent, paths, 0);

		return XmlParser.getNodeValue(res);
	}

	/**
	 * 根据标签路径获取文档中的数据，获取所有符合路径的子会节点值<br>
	 * 路径例：rmp:response/request:module[2]/rmp:package/request:package[3]
	 * 
	 * @param doc Document
	 * @param path 路径字符串，各标签名称间用“/”分隔，“[]”中为xml如果有多个同名节点时的排序位（从1开始）
	 * @return 节点数据
	 */
	public static String[] getNodeTextValueArray(Document doc, String path) {
		String[] paths = path.split("/");
		Node root = doc.getDocumentElement();

		ArrayList<Node> rootList = new ArrayList<Node>();
		rootList.add(root);

		// Without brackets, a segment still keeps only the first match under each parent; only
		// "[*]" keeps every match.
		ArrayList<Node> nodeList = XmlParser.parseNodeArray(rootList, paths,
				1);
		// An entry is null where the matched node has no child or its first child is an element.
		String[] valueArray = new String[nodeList.size()];
		for (int i = 0, size = nodeList.size(); i < size; i++) {
			valueArray[i] = XmlParser.getNodeValue(nodeList.get(i));
		}
		return valueArray;
	}

	public static ArrayList<String> getNodeTextValueList(Node parent,
			String path) {

		ArrayList<Node> nodes = XmlParser.getNodeList(parent, path);
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0, size = nodes.size(); i < size; i++) {
			list.add(XmlParser.getNodeValue(nodes.get(i)));
		}

		return list;
	}

	/**
	 * 根据路径从文档中获取节点
	 * 
	 * @param doc Document
	 * @param path 路径字符串，各标签名称间用“/”分隔，“[]”中为xml如果有多个同名节点时的排序位（从1开始）
	 * @return 符合条件的节点列表
	 */
	public static ArrayList<Node> getNodeList(Document doc, String path) {
		String[] paths = path.split("/");
		Node root = doc.getDocumentElement();

		ArrayList<Node> rootList = new ArrayList<Node>();
		rootList.add(root);

		// A two-segment path such as "/r" ends at once and returns a list holding only the root.
		return XmlParser.parseNodeArray(rootList, paths, 1);
	}

	/**
	 * 根据路径从指定节点中获取子节点
	 * 
	 * @param parent Node
	 * @param path 路径字符串，各标签名称间用“/”分隔，“[]”中为xml如果有多个同名节点时的排序位（从1开始）
	 * @return 符合条件的子节点列表
	 */
	public static ArrayList<Node> getNodeList(Node parent, String path) {
		String[] paths = path.split("/");

		ArrayList<Node> parentList = new ArrayList<Node>();
		parentList.add(parent);

		// Index 0 makes paths[0] stand for parent, so a one-segment path returns a list holding
		// only parent.
		return XmlParser.parseNodeArray(parentList, paths, 0);
	}

	/**
	 * For a text or CDATA first child, this returns its content. It returns null for a null node,
	 * a node with no children, or a node whose first child is an element, since DOM gives elements
	 * a null value.
	 */
	private static String getNodeValue(Node node) {
		String value = null;
		if (node != null && node.getFirstChild() != null) {
			value = node.getFirstChild().getNodeValue();
		}

		return value;
	}

	private static Node parseNode(Node parent, String[] paths, int currentIndex) {
		Node result = null;
		if (parent != null) {
			if (currentIndex == paths.length - 1) {
				result = parent;
			} else {
				String child = paths[currentIndex + 1];
				String name = XmlParser.getElementName(child);
				int order = XmlParser.getElementNumber(child);

				NodeList nodes = parent.getChildNodes();
				// compareOrder counts only children with a matching name, so "[2]" means the
				// second such child whatever other siblings lie between. The check ignores case
				// and uses getNodeName, so any namespace prefix is included.
				int compareOrder = 1;
				for (int i = 0; i < nodes.getLength(); i++) {
					Node node = nodes.item(i);
					if (node.getNodeName().equalsIgnoreCase(name)) {
						if (compareOrder == order) {
							result = XmlParser.parseNode(node, paths,
									currentIndex + 1);
							break;
						}
						compareOrder++;
					}
				}
			}
		}

		return result;
	}

	private static ArrayList<Node> parseNodeArray(
			ArrayList<Node> parentContainer,
			String[] paths, int currentIndex) {

		// Reaching the last segment returns the list passed in. A level with no matches returns
		// the empty list without going deeper.
		if (currentIndex == paths.length - 1) {
			return parentContainer;
		}

		String child = paths[currentIndex + 1];
		String name = XmlParser.getElementName(child);
		int order = XmlParser.getElementNumber(child);

		ArrayList<Node> nodeContainer = new ArrayList<Node>();

		for (Node parent : parentContainer) {
			NodeList nodes = parent.getChildNodes();
			int compareOrder = 1;
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				if (node.getNodeName().equalsIgnoreCase(name)) {
					// order is -1 only for "[*]", which keeps every match. A positive order keeps
					// the nth match and stops scanning that parent, and a parent with fewer
					// matches adds nothing.
					if (order > 0) {
						if (compareOrder == order) {
							nodeContainer.add(node);
							break;
						}
					} else {
						nodeContainer.add(node);
					}
					compareOrder++;
				}
			}
		}

		if (nodeContainer.size() > 0) {
			return XmlParser.parseNodeArray(nodeContainer, paths,
					currentIndex + 1);
		}

		return nodeContainer;
	}

	private static String getElementName(String source) {
		int startIndex = source.indexOf("[");
		if (startIndex == -1) {
			return source;
		} else {
			return source.substring(0, startIndex);
		}
	}

	/**
	 * No brackets gives 1, "[*]" gives -1 and "[3]" gives 3. A non-integer inside the brackets
	 * makes parseInt throw NumberFormatException, and a missing "]" makes substring throw.
	 */
	private static int getElementNumber(String source) {
		int startIndex = source.indexOf("[");
		if (startIndex == -1) {
			return 1;
		} else {
			String orderNum = source.substring(startIndex + 1,
					source.indexOf("]"));
			if (orderNum.equals("*")) {
				return -1;
			}
			return Integer.parseInt(orderNum);
		}
	}
}
