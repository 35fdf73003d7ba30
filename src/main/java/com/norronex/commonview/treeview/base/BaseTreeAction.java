/*
 * Operations a tree view exposes: reading all nodes, adding and deleting nodes, and expanding or
 * collapsing single nodes, whole levels or the entire tree.
 */
package com.norronex.commonview.treeview.base;

import com.norronex.commonview.treeview.TreeNode;

import java.util.List;

public interface BaseTreeAction {

  List<TreeNode> getAllNodes();

  void expandNode(TreeNode node);

  void collapseNode(TreeNode node);

  void toggleNode(TreeNode node);

  void addNode(TreeNode parentNode, TreeNode childNode);

  void deleteNode(TreeNode treeNode);

  void expandAll();

  void collapseAll();

  void expandLevel(int level);

  void collapseLevel(int level);

}
