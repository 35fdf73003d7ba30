/*
 * Wraps a list of partitions; each partition has a code, a name and its moving labels, and each
 * label has a code, a name and a parentPartition reference.
 */
package com.norronex.retrofit.result.baojie;

import java.io.Serializable;
import java.util.List;

public class MovingLabelResult {
    private List<PartitionsBean> partitions;

    public List<PartitionsBean> getPartitions() {
        return partitions;
    }

    public static class PartitionsBean {
        private String code;
        private String name;
        private List<MovingLabelBean> movingLabels;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<MovingLabelBean> getMovingLabels() {
            return movingLabels;
        }
    }

    public static class MovingLabelBean implements Serializable {
        private String code;
        private String name;
        /**
         * Only getParentPartition reads this field; nothing in this class assigns it.
         */
        private PartitionsBean parentPartition;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public PartitionsBean getParentPartition() {
            return parentPartition;
        }
    }
}
