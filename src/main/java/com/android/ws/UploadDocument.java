/*
 * Shows the document names from a string array resource as a tappable list, takes a camera photo
 * of the chosen document, and stores the name with the string encodeToBase64 makes from the photo
 * through DBController.insertuploadData. A tap on a row sets selectedDocument, and a camera reply
 * sets img_str. The upload button needs both of these before it writes anything. A successful
 * insert closes the screen. A failed insert keeps it open, so the user can try again.
 */
package com.android.ws;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.ws.Adapters.CustomeAdapterDocument;
import com.android.ws.core.BaseActivity;
import com.android.ws.core.database.db.DBController;

/**
 * Lists the documents (CustomeAdapterDocument), takes the photo of the chosen one and stores it
 * with its name in the Doc_detail table.
 */
public class UploadDocument extends BaseActivity implements View.OnClickListener {
    private static final int CAMERA_PIC_REQUEST = 1;
    private String[] documentNames;
    private CustomeAdapterDocument documentAdapter;
    /**
     * Starts at -1, meaning no row tapped yet. Upload refuses while it stays negative.
     */
    private int selectedDocument = -1;
    private ImageView img_document;
    /**
     * Empty until a photo arrives. onClick treats a length of 0 as "no photo taken".
     */
    private String img_str = "";
    private DBController dbController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_document);
        setTitle(getString(R.string.upload_document));

        dbController = new DBController(this);
        documentNames = getResources().getStringArray(R.array.upload_document_names);
        documentAdapter = new CustomeAdapterDocument(this, documentNames);
        ListView list_documents = (ListView) findViewById(R.id.list_documents);
        list_documents.setAdapter(documentAdapter);
        list_documents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes documentNames directly, because the adapter was built from
                // that same array.
                selectedDocument = position;
                documentAdapter.setSelected(position);
            }
        });
        img_document = (ImageView) findViewById(R.id.img_document);
        Button btn_takePhoto = (Button) findViewById(R.id.btn_takeDocumentPhoto);
        Button btn_upload = (Button) findViewById(R.id.btn_uploadDocument);
        btn_takePhoto.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_takeDocumentPhoto:
                // The request code lets onActivityResult tell this camera reply apart from any
                // other result.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_PIC_REQUEST);
                break;
            case R.id.btn_uploadDocument:
                // Both choices are checked before the database is touched, so no half-filled row
                // is written.
                if (selectedDocument < 0 || img_str.length() == 0) {
                    Toast.makeText(this, getString(R.string.upload_document_missing), Toast.LENGTH_SHORT).show();
                } else if (dbController.insertuploadData(documentNames[selectedDocument], img_str) > 0) {
                    Toast.makeText(this, getString(R.string.upload_document_saved), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.upload_document_not_saved), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera returns a small thumbnail bitmap in the "data" extra.
        if (requestCode == CAMERA_PIC_REQUEST && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // The thumbnail is shown and encoded at once. A second photo overwrites the first
            // one's string.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (photo != null) {
                img_document.setImageBitmap(photo);
                img_str = encodeToBase64(photo);
            }
        }
    }
}
