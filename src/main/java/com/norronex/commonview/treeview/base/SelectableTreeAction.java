/*
 * Adds selection to the tree operations: selecting or deselecting one node or all nodes, and
 * reading back the selected ones.
 */
package com.norronex.commonview.treeview.base;

import com.norronex.commonview.treeview.TreeNode;

import java.util.List;

public interface SelectableTreeAction extends BaseTreeAction {

  /**
   * 获取所有选中节点
   */
  List<TreeNode> getSelectedNodes();


  void selectNode(TreeNode node);

  void deselectNode(TreeNode node);

  void selectAll();

  void deselectAll();

}
