package com.ralnozo.yth.personal.collection;

class RemoveItemTask2 implements Runnable {
    final ActivityDeleteCollectionTask owner;

    private final int position;

    RemoveItemTask2(ActivityDeleteCollectionTask owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.owner.owner.activity.messages.remove(position);
        owner.owner.owner.activity.refreshList();
    }
}
